/*
 * Gives each message level its design-system notice-card style, with the same constant names as
 * MessageLevel and LabelLevelUi, so one level yields matching labels and cards.
 */
package com.sysavik.delivery.courier.core.communications.ui.model

import com.sysavik.delivery.courier.sdk.ds.components.card.notice.style.DsNoticeCardStyle

enum class NoticeLevelUi(val style: DsNoticeCardStyle) {
    NEUTRAL(DsNoticeCardStyle.Neutral),
    INFO(DsNoticeCardStyle.Info),
    DISABLE(DsNoticeCardStyle.Disable),
    MARKER(DsNoticeCardStyle.Marker),
    SURGE(DsNoticeCardStyle.Surge),
    SURGE_CONTRAST(DsNoticeCardStyle.SurgeContrast),
    INCENTIVE(DsNoticeCardStyle.Incentive),
    INCENTIVE_CONTRAST(DsNoticeCardStyle.IncentiveContrast),
    PAY(DsNoticeCardStyle.Pay),
    PAY_NEUTRAL(DsNoticeCardStyle.PayNeutral),
    PAY_CONTRAST(DsNoticeCardStyle.PayContrast),
    SUCCESS(DsNoticeCardStyle.Success),
    WARNING(DsNoticeCardStyle.Warning),
    /**
     * As in LabelLevelUi, CRITICAL is the one constant whose style has another name:
     * DsNoticeCardStyle.Error.
     */
    CRITICAL(DsNoticeCardStyle.Error),
}
