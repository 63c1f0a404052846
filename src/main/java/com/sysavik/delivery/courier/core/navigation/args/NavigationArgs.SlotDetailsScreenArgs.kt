package com.sysavik.delivery.courier.core.navigation.args

/**
 * Only variant for now, so matching on it stays exhaustive.
 */
sealed interface SlotDetailsScreenArgs : NavigationArgument {
    data class SlotRejectReasonSelected(
        val reasonCode: String,
        val comment: String?
    ) : SlotDetailsScreenArgs
}
