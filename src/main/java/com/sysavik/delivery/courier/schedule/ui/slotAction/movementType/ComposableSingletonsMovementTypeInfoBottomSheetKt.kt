/*
 * Stores the body of the movement type info bottom sheet as one composable lambda, which
 * MovementTypeInfoBottomSheetContent hands to DsBottomSheet as its content. The lambda draws a 16
 * dp gap, then a full-width message from string resources, tinted with the strong onSurface color
 * of the current design-system theme.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.movementType

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

internal object ComposableSingletonsMovementTypeInfoBottomSheetKt {
  // Body of the movement type change bottom sheet
  val movementTypeChangeMessage: @Composable () -> Unit = {
    Spacer(Modifier.height(16.dp))
    Body2Text(
      stringResource(R.string.slot__movement_type_change__message),
      Modifier.fillMaxWidth(),
      color = LocalDsColors.current.onSurface.strong
    )
  }
}
