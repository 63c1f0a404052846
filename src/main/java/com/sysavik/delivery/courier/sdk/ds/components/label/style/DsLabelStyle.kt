@file:Suppress("INAPPLICABLE_JVM_NAME")

package com.sysavik.delivery.courier.sdk.ds.components.label.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.R

/**
 * A label style is an optional leading icon plus a background/content color pair. Each color
 * exists in two forms: resource ids for code outside Compose, and Compose Colors read from the
 * theme. Both forms of a style must name the same palette entry.
 */
interface DsLabelStyle {
    /**
     * Null means the label has no icon. Only the Surge, Incentive and Pay families override this
     * here.
     */
    fun getDrawableRes(): Int? = null

    fun getBackgroundColorRes(): Int

    fun getContentColorRes(): Int

    @JvmName("getBackgroundColor")
    @Composable
    fun getBackgroundColor(): Color

    @JvmName("getContentColor")
    @Composable
    fun getContentColor(): Color

    /**
     * These are shared instances, one per style. The classes hold no state, so one instance can
     * serve every label. Each val shares its class name: DsLabelStyle.Neutral is this instance,
     * while DsLabelStyle.Neutral() builds a new one.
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
     * The resource ids are written inline here, but the Compose colors come from
     * DsLabelStyleNeutral. Nothing links the two, so change them together.
     */
    class Neutral : DsLabelStyle {
        override fun getBackgroundColorRes() = R.color.ds_surface
        override fun getContentColorRes() = R.color.ds_on_surface_high

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleNeutral.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleNeutral.getContentColor()
    }

    /**
     * Both forms delegate to DsLabelStyleInfo, so this class cannot drift from that object.
     * Disable, Marker, Incentive, IncentiveContrast and Error follow the same pattern.
     */
    class Info : DsLabelStyle {
        override fun getBackgroundColorRes() = DsLabelStyleInfo.getBackgroundColorRes()
        override fun getContentColorRes() = DsLabelStyleInfo.getContentColorRes()

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleInfo.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleInfo.getContentColor()
    }

    class Disable : DsLabelStyle {
        override fun getBackgroundColorRes() = DsLabelStyleDisable.getBackgroundColorRes()
        override fun getContentColorRes() = DsLabelStyleDisable.getContentColorRes()

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleDisable.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleDisable.getContentColor()
    }

    class Marker : DsLabelStyle {
        override fun getBackgroundColorRes() = DsLabelStyleMarker.getBackgroundColorRes()
        override fun getContentColorRes() = DsLabelStyleMarker.getContentColorRes()

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleMarker.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleMarker.getContentColor()
    }

    /**
     * Surge puts surge-colored content on a surge surface. SurgeContrast inverts this to a
     * ds_surge background with ds_on_primary_high content. Both keep ic_surge_outline, and their
     * Compose colors come from separate objects that must match these ids.
     */
    class Surge : DsLabelStyle {
        override fun getDrawableRes(): Int? = R.drawable.ic_surge_outline
        override fun getBackgroundColorRes() = R.color.ds_surge_surface
        override fun getContentColorRes() = R.color.ds_surge

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleSurge.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleSurge.getContentColor()
    }

    class SurgeContrast : DsLabelStyle {
        override fun getDrawableRes(): Int? = R.drawable.ic_surge_outline
        override fun getBackgroundColorRes() = R.color.ds_surge
        override fun getContentColorRes() = R.color.ds_on_primary_high

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleSurgeContrast.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleSurgeContrast.getContentColor()
    }

    class Incentive : DsLabelStyle {
        override fun getDrawableRes() = DsLabelStyleIncentive.getDrawableRes()
        override fun getBackgroundColorRes() = DsLabelStyleIncentive.getBackgroundColorRes()
        override fun getContentColorRes() = DsLabelStyleIncentive.getContentColorRes()

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleIncentive.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleIncentive.getContentColor()
    }

    class IncentiveContrast : DsLabelStyle {
        override fun getDrawableRes() = DsLabelStyleIncentiveContrast.getDrawableRes()
        override fun getBackgroundColorRes() = DsLabelStyleIncentiveContrast.getBackgroundColorRes()
        override fun getContentColorRes() = DsLabelStyleIncentiveContrast.getContentColorRes()

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleIncentiveContrast.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleIncentiveContrast.getContentColor()
    }

    /**
     * The Pay family shares ic_pay_outline and differs only in colors. Pay is success content on a
     * success surface, PayContrast is ds_on_primary_high on ds_success, and PayNeutral is
     * ds_on_primary_invert on ds_on_primary_high.
     */
    class Pay : DsLabelStyle {
        override fun getDrawableRes(): Int? = R.drawable.ic_pay_outline
        override fun getBackgroundColorRes() = R.color.ds_success_surface
        override fun getContentColorRes() = R.color.ds_success

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStylePay.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStylePay.getContentColor()
    }

    class PayNeutral : DsLabelStyle {
        override fun getDrawableRes(): Int? = R.drawable.ic_pay_outline
        override fun getBackgroundColorRes() = R.color.ds_on_primary_high
        override fun getContentColorRes() = R.color.ds_on_primary_invert

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStylePayNeutral.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStylePayNeutral.getContentColor()
    }

    class PayContrast : DsLabelStyle {
        override fun getDrawableRes(): Int? = R.drawable.ic_pay_outline
        override fun getBackgroundColorRes() = R.color.ds_success
        override fun getContentColorRes() = R.color.ds_on_primary_high

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStylePayContrast.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStylePayContrast.getContentColor()
    }

    /**
     * These resource ids equal PayContrast's, but this style has no icon.
     */
    class Success : DsLabelStyle {
        override fun getBackgroundColorRes() = R.color.ds_success
        override fun getContentColorRes() = R.color.ds_on_primary_high

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleSuccess.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleSuccess.getContentColor()
    }

    class Warning : DsLabelStyle {
        override fun getBackgroundColorRes() = R.color.ds_warning
        override fun getContentColorRes() = R.color.ds_on_primary_high

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleWarning.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleWarning.getContentColor()
    }

    class Error : DsLabelStyle {
        override fun getBackgroundColorRes() = DsLabelStyleError.getBackgroundColorRes()
        override fun getContentColorRes() = DsLabelStyleError.getContentColorRes()

        @JvmName("getBackgroundColor")
        @Composable
        override fun getBackgroundColor() = DsLabelStyleError.getBackgroundColor()

        @JvmName("getContentColor")
        @Composable
        override fun getContentColor() = DsLabelStyleError.getContentColor()
    }
}
