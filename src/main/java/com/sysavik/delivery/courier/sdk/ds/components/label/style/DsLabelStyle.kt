/*
 * Defines the label color schemes. Each scheme gives a pair of Android color resource IDs for code
 * outside Compose, a pair of Compose colors read during composition, and an optional icon
 * resource. Callers pick a scheme through the shared instances in the companion. Info, Disable,
 * Marker, Incentive, IncentiveContrast and Error forward every value to a matching DsLabelStyle*
 * object, which is itself a DsLabelStyle. The other nested classes write their resource IDs inline
 * and take only their Compose colors from such an object. Every value is a getter, so no instance
 * holds state.
 */
@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R

interface DsLabelStyle {
    /**
     * Null means the label has no icon. Surge, SurgeContrast, Incentive, IncentiveContrast and the
     * three Pay styles override it, and the other seven styles keep null.
     */
    val drawableRes: Int? get() = null

    /**
     * Color resource IDs for code outside Compose. They are separate from the Compose colors
     * below, so both pairs must be changed together to keep a style looking the same everywhere.
     */
    val backgroundColorRes: Int

    val contentColorRes: Int
    /**
     * Readable only inside a composable. The forwarding styles resolve it from
     * LocalDsColors.current, so the result follows whichever color set the surrounding theme
     * provides.
     */
    @get:Composable
    val backgroundColor: Color
    @get:Composable
    val contentColor: Color

    /**
     * Shared instances. A nested class has no equals, so a freshly built DsLabelStyle.Neutral() is
     * not == to DsLabelStyle.Neutral, while an is check matches both.
     */
    companion object {
        val Neutral = DsLabelStyle.Neutral()
        val Info = DsLabelStyle.Info()
        val Disable = DsLabelStyle.Disable()
        val Marker = DsLabelStyle.Marker()
        val Surge = DsLabelStyle.Surge()
        val SurgeContrast = DsLabelStyle.SurgeContrast()
        val Incentive = DsLabelStyle.Incentive()
        val IncentiveContrast = DsLabelStyle.IncentiveContrast()
        val Pay = DsLabelStyle.Pay()
        val PayNeutral = DsLabelStyle.PayNeutral()
        val PayContrast = DsLabelStyle.PayContrast()
        val Success = DsLabelStyle.Success()
        val Warning = DsLabelStyle.Warning()
        val Error = DsLabelStyle.Error()
    }

    /**
     * Resource IDs are written inline here, while the Compose colors come from
     * DsLabelStyleNeutral, so the two sides are kept in step by hand.
     */
    class Neutral : DsLabelStyle {
        override val backgroundColorRes: Int get() = R.color.ds_surface
        override val contentColorRes: Int get() = R.color.ds_on_surface_high
        override val backgroundColor: Color @Composable get() = DsLabelStyleNeutral.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleNeutral.contentColor
    }

    /**
     * Forwards only the four color values, so drawableRes stays at the interface default of null.
     */
    class Info : DsLabelStyle {
        override val backgroundColorRes: Int get() = DsLabelStyleInfo.backgroundColorRes
        override val contentColorRes: Int get() = DsLabelStyleInfo.contentColorRes
        override val backgroundColor: Color @Composable get() = DsLabelStyleInfo.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleInfo.contentColor
    }

    class Disable : DsLabelStyle {
        override val backgroundColorRes: Int get() = DsLabelStyleDisable.backgroundColorRes
        override val contentColorRes: Int get() = DsLabelStyleDisable.contentColorRes
        override val backgroundColor: Color @Composable get() = DsLabelStyleDisable.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleDisable.contentColor
    }

    class Marker : DsLabelStyle {
        override val backgroundColorRes: Int get() = DsLabelStyleMarker.backgroundColorRes
        override val contentColorRes: Int get() = DsLabelStyleMarker.contentColorRes
        override val backgroundColor: Color @Composable get() = DsLabelStyleMarker.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleMarker.contentColor
    }

    class Surge : DsLabelStyle {
        override val drawableRes: Int? get() = R.drawable.ic_surge_outline
        override val backgroundColorRes: Int get() = R.color.ds_surge_surface
        override val contentColorRes: Int get() = R.color.ds_surge
        override val backgroundColor: Color @Composable get() = DsLabelStyleSurge.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleSurge.contentColor
    }

    /**
     * The contrast form turns the base pair around. Surge draws ds_surge content on
     * ds_surge_surface, while this draws ds_on_primary_high content on a ds_surge background.
     * PayContrast and IncentiveContrast follow the same pattern.
     */
    class SurgeContrast : DsLabelStyle {
        override val drawableRes: Int? get() = R.drawable.ic_surge_outline
        override val backgroundColorRes: Int get() = R.color.ds_surge
        override val contentColorRes: Int get() = R.color.ds_on_primary_high
        override val backgroundColor: Color @Composable get() = DsLabelStyleSurgeContrast.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleSurgeContrast.contentColor
    }

    class Incentive : DsLabelStyle {
        /**
         * Unlike Info, this also forwards drawableRes, so the icon (ic_quest_outline) is set in
         * DsLabelStyleIncentive.
         */
        override val drawableRes: Int? get() = DsLabelStyleIncentive.drawableRes
        override val backgroundColorRes: Int get() = DsLabelStyleIncentive.backgroundColorRes
        override val contentColorRes: Int get() = DsLabelStyleIncentive.contentColorRes
        override val backgroundColor: Color @Composable get() = DsLabelStyleIncentive.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleIncentive.contentColor
    }

    class IncentiveContrast : DsLabelStyle {
        override val drawableRes: Int? get() = DsLabelStyleIncentiveContrast.drawableRes
        override val backgroundColorRes: Int get() = DsLabelStyleIncentiveContrast.backgroundColorRes
        override val contentColorRes: Int get() = DsLabelStyleIncentiveContrast.contentColorRes
        override val backgroundColor: Color @Composable get() = DsLabelStyleIncentiveContrast.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleIncentiveContrast.contentColor
    }

    /**
     * The icon is ic_pay_outline, shared with PayNeutral and PayContrast, and the colors use the
     * success resources.
     */
    class Pay : DsLabelStyle {
        override val drawableRes: Int? get() = R.drawable.ic_pay_outline
        override val backgroundColorRes: Int get() = R.color.ds_success_surface
        override val contentColorRes: Int get() = R.color.ds_success
        override val backgroundColor: Color @Composable get() = DsLabelStylePay.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStylePay.contentColor
    }

    /**
     * Uses the same pay icon as Pay, but with a ds_on_primary_high background and
     * ds_on_primary_invert content.
     */
    class PayNeutral : DsLabelStyle {
        override val drawableRes: Int? get() = R.drawable.ic_pay_outline
        override val backgroundColorRes: Int get() = R.color.ds_on_primary_high
        override val contentColorRes: Int get() = R.color.ds_on_primary_invert
        override val backgroundColor: Color @Composable get() = DsLabelStylePayNeutral.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStylePayNeutral.contentColor
    }

    class PayContrast : DsLabelStyle {
        override val drawableRes: Int? get() = R.drawable.ic_pay_outline
        override val backgroundColorRes: Int get() = R.color.ds_success
        override val contentColorRes: Int get() = R.color.ds_on_primary_high
        override val backgroundColor: Color @Composable get() = DsLabelStylePayContrast.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStylePayContrast.contentColor
    }

    /**
     * Same resource pair as PayContrast, but with no icon.
     */
    class Success : DsLabelStyle {
        override val backgroundColorRes: Int get() = R.color.ds_success
        override val contentColorRes: Int get() = R.color.ds_on_primary_high
        override val backgroundColor: Color @Composable get() = DsLabelStyleSuccess.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleSuccess.contentColor
    }

    class Warning : DsLabelStyle {
        override val backgroundColorRes: Int get() = R.color.ds_warning
        override val contentColorRes: Int get() = R.color.ds_on_primary_high
        override val backgroundColor: Color @Composable get() = DsLabelStyleWarning.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleWarning.contentColor
    }

    /**
     * All five values come from DsLabelStyleError, so edits to the error scheme belong there.
     */
    class Error : DsLabelStyle {
        override val backgroundColorRes: Int get() = DsLabelStyleError.backgroundColorRes
        override val contentColorRes: Int get() = DsLabelStyleError.contentColorRes
        override val backgroundColor: Color @Composable get() = DsLabelStyleError.backgroundColor
        override val contentColor: Color @Composable get() = DsLabelStyleError.contentColor
    }
}
