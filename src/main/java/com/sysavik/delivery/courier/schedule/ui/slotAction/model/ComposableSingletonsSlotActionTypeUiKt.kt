/*
 * Holds two stored composable lambdas that draw slot action buttons. Each takes its callback from
 * the caller, keeps no state of its own and reads its label from string resources.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.swipe.DsSwipeableButton

internal object ComposableSingletonsSlotActionTypeUiKt {
  /**
   * Passes onClick positionally as the first DsMainButton argument and stretches the button to
   * full width.
   */
  val continueButton: @Composable (onClick: () -> Unit) -> Unit = { onClick ->
    DsMainButton(
      onClick,
      Modifier.fillMaxWidth(),
      stringResource(R.string.button_continue)
    )
  }

  val takeSlotButton: @Composable (onSwipe: () -> Unit) -> Unit = { onSwipe ->
    DsSwipeableButton(
      text = stringResource(R.string.slots__take_slot),
      onSwipe = onSwipe
    )
  }
}
