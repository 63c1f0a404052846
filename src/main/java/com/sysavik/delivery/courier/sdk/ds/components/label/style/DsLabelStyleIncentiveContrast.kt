@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * This is the inverse of DsLabelStyleIncentive: the incentive accent becomes the background and
 * the content switches to on_primary_high. The quest icon stays.
 */
object DsLabelStyleIncentiveContrast : DsLabelStyle {
    override fun getDrawableRes(): Int? = R.drawable.ic_quest_outline
    override fun getBackgroundColorRes(): Int = R.color.ds_incentive
    override fun getContentColorRes(): Int = R.color.ds_on_primary_high

    @JvmName("getBackgroundColor")
    @Composable
    override fun getBackgroundColor(): Color = LocalDsColors.current.incentive.onSurface

    @JvmName("getContentColor")
    @Composable
    override fun getContentColor(): Color = LocalDsColors.current.onPrimary.high
}
