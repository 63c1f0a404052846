/*
 * With classId 0 this is a Throwable handler that ignores the error. Any other value registers the
 * navigator settings screen in a navigation3 entry provider scope.
 */
package ru.weldalix.chat.chatsdk.controller

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.settings.ui.core.navigation.SettingsScreenNavKeys
import com.sysavik.delivery.courier.settings.ui.navigator.navigation.ScreenModuleEntryToString as NavigatorSettingsScreenEntry
import com.sysavik.delivery.courier.settings.ui.navigator.navigation.navigatorSettingsScreenContent

/* synthetic */ class ChatControllerLambda30(
    private val classId: Int,
) : (Any?) -> Unit {
    /**
     * The argument must match the branch, or the cast throws.
     */
    override operator fun invoke(p1: Any?) {
        when (classId) {
            0 -> ({ _: Throwable ->
            })(p1 as Throwable)

            else -> ({ scope: EntryProviderScope<NavKey> ->
                scope.addEntryProvider(
                    SettingsScreenNavKeys.NavigatorSettingsScreen::class,
                    NavigatorSettingsScreenEntry,
                    mapOf("bottomsheet" to BottomSheetType.DEFAULT),
                    navigatorSettingsScreenContent,
                )
            })(p1 as EntryProviderScope<NavKey>)
        }
    }
}
