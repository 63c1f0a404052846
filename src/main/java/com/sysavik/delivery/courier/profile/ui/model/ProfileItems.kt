/*
 * String keys of the profile screen rows. Each must be unique, since LazyColumn throws on
 * duplicate keys within one list.
 */
package com.sysavik.delivery.courier.profile.ui.model

/**
 * Stable LazyColumn keys of the profile rows.
 */
object ProfileItems {
    /**
     * Changing a value changes that row's identity in the list.
     */
    const val TOP_BAR = "top_bar"
    const val SYSAVIK_WIFI = "sysavik_wifi"
    const val RATING = "rating"
    const val NOTIFICATIONS = "notifications"
    const val INCENTIVES = "incentives"
    const val YEAR_RESULTS = "year_results"
    const val EDUCATION = "education"
    const val EQUIPMENT = "equipment"
    const val REFERRAL = "referral"
    const val SETTINGS = "settings"
    const val SUPPORT = "support"
    const val LOGOUT = "logout"
}
