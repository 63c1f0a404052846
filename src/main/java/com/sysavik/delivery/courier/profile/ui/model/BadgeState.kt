/*
 * Holds a badge's unread flag plus a count that may be null.
 */
package com.sysavik.delivery.courier.profile.ui.model

data class BadgeState(
    val unread: Boolean,
    val counter: Int?
)
