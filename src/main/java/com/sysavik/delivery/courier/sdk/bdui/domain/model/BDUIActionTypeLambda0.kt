/*
 * Enumerates the action kinds a payload can name; kotlinx.serialization maps each snake_case
 * string, such as "deep_link", to its constant.
 */
package com.sysavik.delivery.courier.sdk.bdui.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BDUIActionType {
    @SerialName("show_screen")
    SHOW_SCREEN,

    @SerialName("show_tab")
    SHOW_TAB,

    @SerialName("show_bottom_sheet")
    SHOW_BOTTOM_SHEET,

    @SerialName("deep_link")
    DEEP_LINK,

    @SerialName("external_link")
    EXTERNAL_LINK
}
