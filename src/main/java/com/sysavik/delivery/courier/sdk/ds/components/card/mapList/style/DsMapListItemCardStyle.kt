/*
 * Gives a map list item card its background colour. Primary reads the outline colour from the
 * theme through LocalDsColors, and Secondary is transparent, so it has no fill.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.mapList.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

interface DsMapListItemCardStyle {

  @Composable
  fun backgroundColor(): Color

  class Primary : DsMapListItemCardStyle {
    @Composable
    override fun backgroundColor(): Color = LocalDsColors.current.onSurface.outline
  }

  class Secondary : DsMapListItemCardStyle {
    @Composable
    override fun backgroundColor(): Color = Color.Transparent
  }

  /**
   * Shared instances hold no state, so one object of each style can serve every card.
   */
  companion object {
    val Primary = Primary()
    val Secondary = Secondary()
  }
}
