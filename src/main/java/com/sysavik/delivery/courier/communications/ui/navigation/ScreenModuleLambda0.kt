/*
 * Navigation registration that maps the modal notifications container key to its composable when
 * invoked with an entry provider scope.
 */
package com.sysavik.delivery.courier.communications.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.communications.ui.ModalNotificationsContainer
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

/**
 * Implements Function1 directly, so an instance can be passed wherever a
 * (EntryProviderScope<NavKey>) -> Unit function is expected.
 */
class ScreenModuleLambda0 : Function1<EntryProviderScope<NavKey>, Unit> {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // Registers the modal notifications container as the destination for this screen key.
        scope.entry<NavScreenKeys.SingleScreenKeys.ModalNotificationsContainer> {
            ModalNotificationsContainer()
        }
    }
}
