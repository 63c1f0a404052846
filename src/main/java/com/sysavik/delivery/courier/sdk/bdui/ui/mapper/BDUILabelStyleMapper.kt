/*
 * Maps a server label style name, possibly null, to a design-system label style, with Neutral as
 * the fallback for null or unknown names.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import com.sysavik.delivery.courier.sdk.ds.components.label.style.DsLabelStyle

class BDUILabelStyleMapper : (String?) -> DsLabelStyle {

    /**
     * The key type is declared nullable so invoke can look up a String? directly; "critical" and
     * "error" both give Error.
     */
    private val map: Map<String?, DsLabelStyle> = mapOf(
        "neutral" to DsLabelStyle.Neutral,
        "info" to DsLabelStyle.Info,
        "disable" to DsLabelStyle.Disable,
        "marker" to DsLabelStyle.Marker,
        "surge" to DsLabelStyle.Surge,
        "surge_contrast" to DsLabelStyle.SurgeContrast,
        "incentive" to DsLabelStyle.Incentive,
        "incentive_contrast" to DsLabelStyle.IncentiveContrast,
        "pay" to DsLabelStyle.Pay,
        "pay_neutral" to DsLabelStyle.PayNeutral,
        "pay_contrast" to DsLabelStyle.PayContrast,
        "success" to DsLabelStyle.Success,
        "warning" to DsLabelStyle.Warning,
        "critical" to DsLabelStyle.Error,
        "error" to DsLabelStyle.Error,
    )

    /**
     * An explicit "neutral" and any unmatched name give the same result.
     */
    override fun invoke(labelStyleName: String?): DsLabelStyle {
        return map.getOrDefault(labelStyleName, DsLabelStyle.Neutral)
    }
}
