/*
 * Error label scheme: resources put ds_on_primary_high on ds_error, while Compose reads
 * onPrimary.high on error.onSurface from LocalDsColors.current. No icon is set, and
 * DsLabelStyle.Error forwards all four colors here.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

object DsLabelStyleError : DsLabelStyle {
    override val backgroundColorRes: Int get() = R.color.ds_error
    override val contentColorRes: Int get() = R.color.ds_on_primary_high
    override val backgroundColor: Color @Composable get() = LocalDsColors.current.error.onSurface
    override val contentColor: Color @Composable get() = LocalDsColors.current.onPrimary.high
}
