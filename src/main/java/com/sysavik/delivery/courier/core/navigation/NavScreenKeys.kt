package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Navigation keys of the app, grouped by feature.
 */
object NavScreenKeys {

    object AppScreenKeys {

        /**
         * Экран аутентификации (вход в аккаунт)
         */
        @Serializable
        data object AuthorizationScreen : NavKey

        /**
         * Основной экран приложения
         */
        @Serializable
        data object MainScreen : NavKey

        /**
         * Экран заставки (сплеш)
         *
         * @property redirectUri Ссылка на переадресацию
         */
        @Serializable
        data class SplashScreen(val redirectUri: String? = null) : NavKey

        /**
         * Экран жесткого обновления приложения
         */
        @Serializable
        data object UpdateRequiredScreen : NavKey
    }

    /**
     * These keys compare by value, so two entries with the same screenKey and header are equal.
     */
    object BDUIKeys {

        /**
         * BDUI-шторка, задаваемая ключом экрана, с заголовком
         */
        @Serializable
        data class BDUIGenericBottomSheet(
            val screenKey: String,
            val header: String,
        ) : NavKey

        /**
         * BDUI-экран, задаваемый ключом экрана, с заголовком
         */
        @Serializable
        data class BDUIGenericScreen(
            val screenKey: String,
            val header: String,
        ) : NavKey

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

        /**
         * Шторка с информацией по новому маршруту [routeId].
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NewRouteBottomSheet")
        data class NewRouteBottomSheet(val notificationId: Int, val routeId: String) : NavKey

        /**
         * Шторка со списком уведомлений группы ([name] + [groupKey]).
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NoticeListBottomSheet")
        data class NoticeListBottomSheet(val name: String, val groupKey: String) : NavKey

        /**
         * Шторка с деталями уведомления.
         *
         * @param id id уведомления.
         * @param title заголовок уведомления для отображения в шторке.
         * @param body текст уведомления для отображения в шторке.
         * @param deepLink deep link уведомления.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NotificationBottomSheet")
        data class NotificationBottomSheet(
            val id: Int,
            val title: String,
            val body: String? = null,
            val deepLink: String? = null,
        ) : NavKey

        /**
         * Шторка запроса на продление смены.
         *
         * @param notificationId id уведомления.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.ShiftProlongationNotificationBottomSheet")
        data class ShiftProlongationNotificationBottomSheet(
            val notificationId: Int,
        ) : NavKey

        /**
         * Fixed serial name keeps saved instances decodable if this class moves.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.UpdateRecommendedBottomSheet")
        data class UpdateRecommendedBottomSheet(
            val notificationId: Int
        ) : NavKey
    }

    object MainScreenKeys {
        /**
         * Serial name is pinned; changing it stops earlier-saved keys from decoding.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.DiagnosticScreen")
        data object DiagnosticScreen : NavKey

        /**
         * Keep the serial name string unchanged; saved keys are matched by it.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.HomeScreen")
        data object HomeScreen : NavKey

        /**
         * lockedScreen is serialized too, so BottomBarItem must stay serializable as well.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.LockScreen")
        data class LockScreen(
            val lockedScreen: BottomBarItem,
        ) : NavKey

        /**
         * Serialized by the pinned name, independent of this file's package.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatScreen")
        data object SupportChatScreen : NavKey

        /**
         * Serial name differs from SupportChatScreen; the two keys must never share one.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.SupportChatV2Screen")
        data object SupportChatV2Screen : NavKey

        /**
         * A data object, so a decoded copy still equals this one.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.MainScreenKeys.TakeShiftScreen")
        data object TakeShiftScreen : NavKey
    }

    object OrdersPageKeys {
        @Serializable
        data object OrdersScreen : NavKey

        /**
         * operationId is part of equality, so each operation gets its own key.
         */
        @Serializable
        @SerialName("com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrderDetailsScreen")
        data class OrderDetailsScreen(
                val operationId: String,
        ) : NavKey
    }

    /**
     * ProfileScreen navigation routes.
     */
    object ProfilePageKeys {
        @Serializable
        data object EducationScreen : NavKey

        @Serializable
        data class IncentiveDetailsScreen(val incentiveId: Long) : NavKey

        @Serializable
        data object IncentivesScreen : NavKey

        @Serializable
        data object ProfileScreen : NavKey

        /**
         * Both arguments default to null, so RatingScreen() alone is a valid key.
         */
        @Serializable
        data class RatingScreen(
            val screenTitle: String? = null,
            val screenKey: String? = null,
        ) : NavKey

        @Serializable
        data object SettingsScreen : NavKey

        /**
         * YearResultsScreen route.
         */
        @Serializable
        data object YearResultsScreen : NavKey
    }

    /**
     * List of Schedule page navigation keys.
     *
     * It's recommended to store screen keys of same feature in separate sealed interface
     * to group them orderly.
     */
    object SchedulePageKeys {

        /**
         * ScheduleScreen route.
         */
        @Serializable
        data object ScheduleScreen : NavKey
    }

    /**
     * List of screen keys that does not belong to any feature.
     *
     * It's recommended to store screen keys of same feature in separate sealed interface
     * to group them orderly.
     */
    object SingleScreenKeys {
        /**
         * Modal notifications route.
         */
        @Serializable
        data object ModalNotificationsContainer : NavKey

        /**
         * IncentivesRouteScreen route.
         */
        @Serializable
        data object IncentivesRouteScreen : NavKey

        /**
         * NewRouteContent route.
         */
        @Serializable
        data class NewRouteContent(val routeId: String) : NavKey

        /**
         * LocationSendingErrorScreen route.
         */
        @Serializable
        data object LocationSendingErrorScreen : NavKey

        /**
         * TopBarShiftExt route.
         */
        @Serializable
        data object TopBarShiftExt : NavKey

        /**
         * ShiftIndicator route.
         */
        @Serializable
        data object ShiftIndicator : NavKey

        /**
         * ShiftPauseStateScreen route.
         */
        @Serializable
        data object ShiftPauseStateScreen : NavKey
    }
}
