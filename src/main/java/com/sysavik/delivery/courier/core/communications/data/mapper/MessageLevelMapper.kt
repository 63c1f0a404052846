/*
 * Translates a level string from a response into a MessageLevel by an exact, case-sensitive lookup
 * in a fixed table, and falls back to NEUTRAL for anything it does not know. LabelMapper and
 * NoticeMapper both route their level strings through it.
 */
package com.sysavik.delivery.courier.core.communications.data.mapper

import com.sysavik.delivery.courier.core.communications.domain.model.MessageLevel

class MessageLevelMapper : (String) -> MessageLevel {

    /**
     * Keys must match the incoming strings exactly, and more than one key may point to the same
     * level.
     */
    val map = mapOf(
        "neutral" to MessageLevel.NEUTRAL,
        "info" to MessageLevel.INFO,
        "disable" to MessageLevel.DISABLE,
        "marker" to MessageLevel.MARKER,
        "surge" to MessageLevel.SURGE,
        "surge_contrast" to MessageLevel.SURGE_CONTRAST,
        "incentive" to MessageLevel.INCENTIVE,
        "incentive_contrast" to MessageLevel.INCENTIVE_CONTRAST,
        "pay" to MessageLevel.PAY,
        "pay_neutral" to MessageLevel.PAY_NEUTRAL,
        "pay_contrast" to MessageLevel.PAY_CONTRAST,
        "success" to MessageLevel.SUCCESS,
        "warning" to MessageLevel.WARNING,
        "critical" to MessageLevel.CRITICAL,
        // "error" is shown the same way as "critical"
        "error" to MessageLevel.CRITICAL
    )

    /**
     * Example: "Warning" with a capital W misses the table and yields NEUTRAL, and so does an
     * empty string.
     */
    override fun invoke(level: String) = map.getOrDefault(level, MessageLevel.NEUTRAL)

}
