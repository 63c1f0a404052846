package com.sysavik.delivery.courier.orders.details.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.hilt.lifecycle.viewmodel.compose.createHiltViewModelFactory
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.EntryProviderScope
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.OrdersPageKeys.OrderDetailsScreen as OrderDetailsScreenKey
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsScreen
import com.sysavik.delivery.courier.orders.details.ui.OrderDetailsViewModel
import dagger.hilt.android.lifecycle.withCreationCallback

/**
 * Adds the order details entry to the scope passed in; the arguments store is read for every
 * composition of the entry.
 */
class OrderDetailsEntryInstaller(
    private val store: NavigationArgumentsStore,
) : (EntryProviderScope<Any>) -> Unit {
    override fun invoke(scope: EntryProviderScope<Any>) {
        // Zero-length tweens make entering and popping this screen switch in a single frame with
        // no visible animation.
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
            val creationCallback = { factory: OrderDetailsViewModel.Factory -> factory.create(screen.operationId) }
            // Throws IllegalStateException with this message when composed without a
            // ViewModelStoreOwner.
            val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
                "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
            }
            val factory = createHiltViewModelFactory(viewModelStoreOwner)
            // The view model is keyed by the operation id, so each order gets its own instance.
            val extras = if (viewModelStoreOwner is HasDefaultViewModelProviderFactory) {
                // Keeps the owner's default extras and adds the callback that hands the operation
                // id to the assisted factory.
                viewModelStoreOwner.defaultViewModelCreationExtras.withCreationCallback(creationCallback)
            } else {
                // An owner without default extras still gets the callback, starting from empty
                // extras.
                CreationExtras.Empty.withCreationCallback(creationCallback)
            }
            // The same owner and operation id return the existing instance, and the creation
            // callback runs only when a new one is built.
            val viewModel = viewModel(
                OrderDetailsViewModel::class,
                viewModelStoreOwner,
                operationId,
                factory,
                extras,
            )

            OrderDetailsScreen(
                argsFlow = store.getArgsFlow(OrderDetailsScreenKey::class),
                viewModel = viewModel,
            )
        }
    }
}
