/*
 * Translates an icon name from the server into a drawable resource id from the app's R class,
 * using a fixed name-to-resource table. The caller supplies the fallback id, so each call site
 * decides what to show for a name that has no entry. The class keeps one immutable table per
 * instance and has no other state, so a single instance can be reused for any number of lookups.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.mapper

import com.sysavik.delivery.courier.R

/**
 * Implements a two-argument function type, so an instance can be passed wherever a (String, Int)
 * -> Int is expected and called as mapper(name, fallbackId).
 */
class BDUIIconMapper : (String, Int) -> Int {

    /**
     * Built once when the instance is constructed. Keys are matched exactly, including case and
     * the ic_ prefix, so "add_user_outline" or "IC_ADD_USER_OUTLINE" both fall back. Adding an
     * icon needs both a drawable resource and an entry here; a drawable that exists but is not
     * listed is never returned by this mapper and the caller's fallback is used instead.
     */
    private val map = mapOf(
        "ic_add_user_outline" to R.drawable.ic_add_user_outline,
        "ic_apteka_filled" to R.drawable.ic_apteka_filled,
        "ic_attach_outline" to R.drawable.ic_attach_outline,
        "ic_attention_outline" to R.drawable.ic_attention_outline,
        "ic_back_arrow_outline" to R.drawable.ic_back_arrow_outline,
        "ic_bike_outline" to R.drawable.ic_bike_outline,
        "ic_bluetooth_outline" to R.drawable.ic_bluetooth_outline,
        "ic_box_filled" to R.drawable.ic_box_filled,
        "ic_calendar_outline" to R.drawable.ic_calendar_outline,
        "ic_call_outline" to R.drawable.ic_call_outline,
        "ic_car_outline" to R.drawable.ic_car_outline,
        "ic_chat_outline" to R.drawable.ic_chat_outline,
        "ic_client_filled" to R.drawable.ic_client_filled,
        "ic_close_filled" to R.drawable.ic_close_filled,
        "ic_close_outline" to R.drawable.ic_close_outline,
        "ic_cloth_outline" to R.drawable.ic_cloth_outline,
        "ic_complete_outline" to R.drawable.ic_complete_outline,
        "ic_copy_outline" to R.drawable.ic_copy_outline,
        "ic_delete_outline" to R.drawable.ic_delete_outline,
        "ic_down_outline" to R.drawable.ic_down_outline,
        "ic_edit_outline" to R.drawable.ic_edit_outline,
        "ic_education_outline" to R.drawable.ic_education_outline,
        "ic_exit_outline" to R.drawable.ic_exit_outline,
        "ic_file_outline" to R.drawable.ic_file_outline,
        "ic_filters_outline" to R.drawable.ic_filters_outline,
        "ic_flip_camera_outline" to R.drawable.ic_flip_camera_outline,
        "ic_info_outline" to R.drawable.ic_info_outline,
        "ic_lightning_outline" to R.drawable.ic_lightning_outline,
        "ic_lists_outline" to R.drawable.ic_lists_outline,
        "ic_location_outline" to R.drawable.ic_location_outline,
        "ic_lock_outline" to R.drawable.ic_lock_outline,
        "ic_message_outline" to R.drawable.ic_message_outline,
        "ic_minus_filled" to R.drawable.ic_minus_filled,
        "ic_money_outline" to R.drawable.ic_money_outline,
        "ic_more_outline" to R.drawable.ic_more_outline,
        "ic_no_gps_outline" to R.drawable.ic_no_gps_outline,
        "ic_no_image" to R.drawable.ic_no_image,
        "ic_no_lightning_outline" to R.drawable.ic_no_lightning_outline,
        "ic_no_notification_outline" to R.drawable.ic_no_notification_outline,
        "ic_no_server_outline" to R.drawable.ic_no_server_outline,
        "ic_no_wifi_outline" to R.drawable.ic_no_wifi_outline,
        "ic_notification_outline" to R.drawable.ic_notification_outline,
        "ic_pause_filled" to R.drawable.ic_pause_filled,
        "ic_pause_outline" to R.drawable.ic_pause_filled,
        "ic_pay_outline" to R.drawable.ic_pay_outline,
        "ic_play_filled" to R.drawable.ic_play_filled,
        "ic_plus_filled" to R.drawable.ic_plus_filled,
        "ic_profile_outline" to R.drawable.ic_profile_outline,
        "ic_progress_outline" to R.drawable.ic_progress_outline,
        "ic_quest_outline" to R.drawable.ic_quest_outline,
        "ic_question_outline" to R.drawable.ic_question_outline,
        "ic_relax_outline" to R.drawable.ic_relax_outline,
        "ic_repeat_outline" to R.drawable.ic_repeat_outline,
        "ic_reply_outline" to R.drawable.ic_reply_outline,
        "ic_restaurant_filled" to R.drawable.ic_restaurant_filled,
        "ic_scooter_outline" to R.drawable.ic_scooter_outline,
        "ic_search_outline" to R.drawable.ic_search_outline,
        "ic_settings_outline" to R.drawable.ic_settings_outline,
        "ic_shop_outline" to R.drawable.ic_shop_outline,
        "ic_star_outline" to R.drawable.ic_star_outline,
        "ic_statistics_outline" to R.drawable.ic_statistics_outline,
        "ic_success_filled" to R.drawable.ic_success_filled,
        "ic_success_outline" to R.drawable.ic_success_outline,
        "ic_support_outline" to R.drawable.ic_support_outline,
        "ic_surge_outline" to R.drawable.ic_surge_outline,
        "ic_telegram_outline" to R.drawable.ic_telegram_outline,
        "ic_time_outline" to R.drawable.ic_time_outline,
        "ic_up_outline" to R.drawable.ic_up_outline,
        "ic_verification_outline" to R.drawable.ic_verification_outline,
        "ic_walk_outline" to R.drawable.ic_walk_outline,
        "ic_wifi_outline" to R.drawable.ic_wifi_outline,
    )

    /**
     * Returns the listed resource id for iconName, or default when the name is absent. For
     * example, mapper("ic_call_outline", fallback) gives R.drawable.ic_call_outline, while
     * mapper("ic_unknown", fallback) returns fallback unchanged. The name is non-null here, so
     * null handling is left to the caller.
     */
    override fun invoke(iconName: String, default: Int): Int {
        return map.getOrDefault(iconName, default)
    }
}
