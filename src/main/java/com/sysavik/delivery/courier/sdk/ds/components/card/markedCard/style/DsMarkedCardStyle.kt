/*
 * Maps each marked-card variant to a marker colour read from the theme colours in LocalDsColors.
 * The getter is @Composable, so markerColor can only be read during composition and always
 * reflects the current theme, not a stored value.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.markedCard.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

interface DsMarkedCardStyle {

  val markerColor: Color
    @Composable
    get

  class Primary : DsMarkedCardStyle {
    override val markerColor: Color
      @Composable
      get() = LocalDsColors.current.primary
  }

  class Success : DsMarkedCardStyle {
    override val markerColor: Color
      @Composable
      get() = LocalDsColors.current.success.onSurface
  }

  class Warning : DsMarkedCardStyle {
    override val markerColor: Color
      @Composable
      get() = LocalDsColors.current.warning.onSurface
  }

  class Disable : DsMarkedCardStyle {
    override val markerColor: Color
      @Composable
      get() = LocalDsColors.current.onSurface.disable
  }

  /**
   * One shared instance per variant; none holds state, so reusing them is enough.
   */
  companion object {
    val Primary = Primary()
    val Success = Success()
    val Warning = Warning()
    val Disable = Disable()
  }
}
