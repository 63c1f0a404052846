package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

object NavScreenKeys {
    object BDUIKeys {
        @Serializable
        data class BDUIPagingScreen(
            val screenKey: String,
            val header: String,
        ) : NavKey
    }

    object BillingPageKeys {
        /**
         * Every field defaults to null, so BillingScreen() is a valid key.
         */
        @Serializable
        data class BillingScreen(
            val startDate: String? = null,
            val endDate: String? = null,
            val screenTitle: String? = null,
        ) : NavKey
    }

    object BottomSheetKeys {
        @Serializable
        data object BluetoothPermissionBottomSheet : NavKey

        @Serializable
        data object BluetoothStateBottomSheet : NavKey

        @Serializable
        data class NavigatorBottomSheet(
            val latitude: Double,
            val longitude: Double,
        ) : NavKey
    }
}
