/*
 * Registers the order details key so it shows the courier bottom-sheet display for the navigator.
 * When the entry first composes, it checks that the sheet's back stack is rooted at the details
 * key for this operation id and otherwise replaces the whole stack with that key. The check and
 * the replace run while holding navigator.lock.
 */
package com.sysavik.delivery.courier.orders.details.ui.navigation

import androidx.compose.runtime.LaunchedEffect
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrderDetailsScreen as OrderDetailsScreenKey
import com.sysavik.delivery.courier.orders.core.ui.navigation.OrderDetailsNavigator

internal class BottomSheetEntryInstaller(
    private val navigator: OrderDetailsNavigator,
) : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        scope.entry<OrderDetailsScreenKey> { screen ->
            LaunchedEffect(Unit) {
                val operationId = screen.operationId
                // Reset the sheet back stack when it is not rooted at this order.
                synchronized(navigator.lock) {
                    val root = navigator.backStack.first()
                    // A root of another key type gives null, which becomes false. A details root
                    // for operation "A" while this screen shows "B" also fails, so the stack is
                    // reset to a single "B" key.
                    val screenIsValid = (root as? OrderDetailsScreenKey)?.let {
                        it.operationId == operationId
                    } ?: false
                    if (!screenIsValid) {
                        navigator.replaceAll(OrderDetailsScreenKey(operationId))
                    }
                }
            }
            CourierBottomSheetNavDisplay(navigator)
        }
    }
}
