/*
 * Registers the order details key with the navigation scope, attaching transition metadata and
 * content. The content gets a Hilt view model built through its assisted factory with the screen's
 * operation id. It then passes that view model to the details screen along with the argument flow
 * the store keeps for this key class.
 */
package com.sysavik.delivery.courier.orders.details.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrderDetailsScreen as OrderDetailsScreenKey
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsScreen
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsViewModel

internal class OrderDetailsEntryInstaller(
    private val store: NavigationArgumentsStore,
) : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // Every spec uses tween(0), so the scale and fade on forward and pop transitions finish at
        // once with no visible animation. The predictive pop spec ignores both of its arguments
        // and always yields null.
        scope.entry<OrderDetailsScreenKey>(
            metadata = mapOf(
                "transitionSpec" to { _: AnimatedContentTransitionScope<*> ->
                    scaleIn(tween(0)) togetherWith fadeOut(tween(0))
                },
                "popTransitionSpec" to { _: AnimatedContentTransitionScope<*> ->
                    fadeIn(tween(0)) togetherWith scaleOut(tween(0))
                },
                "predictivePopTransitionSpec" to { _: AnimatedContentTransitionScope<*>, _: Int -> null },
            ),
        ) { screen ->
            val operationId = screen.operationId
            // This reads the same operation id as the local value above. It is only invoked when
            // no view model already exists for that key.
            val creationCallback = { factory: OrderDetailsViewModel.Factory -> factory.create(screen.operationId) }
            // The view model is keyed by the operation id, so each order gets its own instance;
            // the same owner and operation id return the existing instance, and the creation
            // callback runs only when a new one is built.
            val viewModel = hiltViewModel<OrderDetailsViewModel, OrderDetailsViewModel.Factory>(
                key = operationId,
                creationCallback = creationCallback,
            )

            // The argument flow is looked up by the key class alone, not by operation id. Every
            // details entry therefore receives the same flow from the store.
            OrderDetailsScreen(
                screenArgs = store.getArgsFlow(OrderDetailsScreenKey::class),
                viewModel = viewModel,
            )
        }
    }
}
