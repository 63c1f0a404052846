/*
 * Registers the notification bottom sheet destination, passing the key's id, title, body and deep
 * link straight to NotificationBottomSheet.
 */
package com.sysavik.delivery.courier.communications.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.communications.ui.notification.NotificationBottomSheet
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType

class ScreenModuleLambda1 : Function1<EntryProviderScope<NavKey>, Unit> {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // The "bottomsheet" metadata entry tags this destination with BottomSheetType.DEFAULT for
        // whatever displays the back stack to read.
        scope.entry<NavScreenKeys.BottomSheetKeys.NotificationBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT)
        ) {
            // Here `it` is the key instance, so the sheet's arguments travel inside the navigation
            // key itself.
            NotificationBottomSheet(
                it.id,
                it.title,
                it.body,
                it.deepLink,
            )
        }
    }
}
