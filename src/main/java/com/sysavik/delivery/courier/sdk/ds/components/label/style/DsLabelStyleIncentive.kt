/*
 * Incentive label scheme with the ic_quest_outline icon. Compose uses incentive.surface behind
 * incentive.onSurface, and other code uses ds_incentive_surface behind ds_incentive.
 * DsLabelStyle.Incentive forwards all five values, the icon included.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

object DsLabelStyleIncentive : DsLabelStyle {
    override val drawableRes: Int? get() = R.drawable.ic_quest_outline
    override val backgroundColorRes: Int get() = R.color.ds_incentive_surface
    override val contentColorRes: Int get() = R.color.ds_incentive
    override val backgroundColor: Color @Composable get() = LocalDsColors.current.incentive.surface
    override val contentColor: Color @Composable get() = LocalDsColors.current.incentive.onSurface
}
