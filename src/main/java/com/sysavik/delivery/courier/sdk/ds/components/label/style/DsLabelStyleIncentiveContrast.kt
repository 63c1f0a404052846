/*
 * Contrast incentive scheme: the base incentive content color (ds_incentive, incentive.onSurface)
 * becomes the background, with high-emphasis on-primary content on top. It keeps the same
 * ic_quest_outline icon, and DsLabelStyle.IncentiveContrast forwards every value here.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

object DsLabelStyleIncentiveContrast : DsLabelStyle {
    override val drawableRes: Int? get() = R.drawable.ic_quest_outline
    override val backgroundColorRes: Int get() = R.color.ds_incentive
    override val contentColorRes: Int get() = R.color.ds_on_primary_high
    override val backgroundColor: Color @Composable get() = LocalDsColors.current.incentive.onSurface
    override val contentColor: Color @Composable get() = LocalDsColors.current.onPrimary.high
}
