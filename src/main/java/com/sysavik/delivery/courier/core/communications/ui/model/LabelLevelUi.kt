/*
 * Gives each message level its design-system label style, with constants named as in MessageLevel,
 * so a level can be carried across by constant name.
 */
package com.sysavik.delivery.courier.core.communications.ui.model

import com.sysavik.delivery.courier.sdk.ds.components.label.style.DsLabelStyle

enum class LabelLevelUi(val style: DsLabelStyle) {
    NEUTRAL(DsLabelStyle.Neutral),
    INFO(DsLabelStyle.Info),
    DISABLE(DsLabelStyle.Disable),
    MARKER(DsLabelStyle.Marker),
    SURGE(DsLabelStyle.Surge),
    SURGE_CONTRAST(DsLabelStyle.SurgeContrast),
    INCENTIVE(DsLabelStyle.Incentive),
    INCENTIVE_CONTRAST(DsLabelStyle.IncentiveContrast),
    PAY(DsLabelStyle.Pay),
    PAY_NEUTRAL(DsLabelStyle.PayNeutral),
    PAY_CONTRAST(DsLabelStyle.PayContrast),
    SUCCESS(DsLabelStyle.Success),
    WARNING(DsLabelStyle.Warning),
    /**
     * CRITICAL is the only constant whose style has another name: it draws as DsLabelStyle.Error.
     */
    CRITICAL(DsLabelStyle.Error),
}
