@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * The resource ds_error pairs with the theme's error.onSurface slot. Keep the two forms in step
 * when changing either one.
 */
object DsLabelStyleError : DsLabelStyle {
    override fun getBackgroundColorRes(): Int = R.color.ds_error
    override fun getContentColorRes(): Int = R.color.ds_on_primary_high

    @JvmName("getBackgroundColor")
    @Composable
    override fun getBackgroundColor(): Color = LocalDsColors.current.error.onSurface

    @JvmName("getContentColor")
    @Composable
    override fun getContentColor(): Color = LocalDsColors.current.onPrimary.high
}
