/*
 * With classId 0 this is a Throwable handler that ignores the error. Any other value registers the
 * route finish bottom sheet in a navigation3 entry provider scope.
 */
package ru.weldalix.chat.chatsdk.controller

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrdersNavKeys
import com.sysavik.delivery.courier.orders.routeFinish.ui.navigation.BottomSheetEntryKeyMapper as RouteFinishBottomSheetEntry
import com.sysavik.delivery.courier.orders.routeFinish.ui.navigation.RouteFinishBottomSheetScreen

/* synthetic */ class ChatControllerLambda33(
    private val classId: Int,
) : (Any?) -> Unit {
    /**
     * The entry is keyed by the RouteFinishBottomSheet class and tagged as a default bottom sheet
     * through the bottomsheet metadata. Its content builds RouteFinishBottomSheetScreen from the
     * nav key.
     */
    override operator fun invoke(p1: Any?) {
        when (classId) {
            0 -> ({ _: Throwable ->
            })(p1 as Throwable)

            else -> ({ scope: EntryProviderScope<NavKey> ->
                scope.addEntryProvider(
                    OrdersNavKeys.RouteFinishBottomSheet::class,
                    RouteFinishBottomSheetEntry,
                    mapOf("bottomsheet" to BottomSheetType.DEFAULT),
                    { sheet: OrdersNavKeys.RouteFinishBottomSheet -> RouteFinishBottomSheetScreen(sheet) },
                )
            })(p1 as EntryProviderScope<NavKey>)
        }
    }
}
