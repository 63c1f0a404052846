/*
 * Shows a bottom sheet that explains a movement type change, with one full-width button under the
 * message. The content function depends only on its click callback. The wrapper gets its view
 * model from Hilt and turns that click into a pop of the bottom sheet navigator.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.movementType

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

@Composable
fun MovementTypeInfoBottomSheetContent(onClick: () -> Unit) {
  DsBottomSheet(
    content = ComposableSingletonsMovementTypeInfoBottomSheetKt.movementTypeChangeMessage
  ) {
    DsMainButton(
      onClick,
      Modifier.fillMaxWidth(),
      stringResource(R.string.button_evid)
    )
  }
}

@Composable
fun MovementTypeInfoBottomSheet(model: MovementTypeInfoViewModel = hiltViewModel()) {
  MovementTypeInfoBottomSheetContent(onClick = { model.navigator.pop() })
}
