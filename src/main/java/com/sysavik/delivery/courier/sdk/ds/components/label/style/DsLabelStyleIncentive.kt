@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * This is the light variant: incentive content on an incentive surface. Here ds_incentive
 * corresponds to the theme's incentive.onSurface.
 */
object DsLabelStyleIncentive : DsLabelStyle {
    override fun getDrawableRes(): Int? = R.drawable.ic_quest_outline
    override fun getBackgroundColorRes(): Int = R.color.ds_incentive_surface
    override fun getContentColorRes(): Int = R.color.ds_incentive

    @JvmName("getBackgroundColor")
    @Composable
    override fun getBackgroundColor(): Color = LocalDsColors.current.incentive.surface

    @JvmName("getContentColor")
    @Composable
    override fun getContentColor(): Color = LocalDsColors.current.incentive.onSurface
}
