/*
 * A Function1 that picks its body by classId and returns Unit. Id 0 handles a back press for a
 * BDUI view model by popping either the root navigator or the tab navigator. Id 1 registers the
 * MarketScreen entry on an EntryProviderScope, with EntryKeyMapper and empty metadata, and renders
 * it through BottomSheetNavDisplayContent built on the captured ViewModelKeyStore.
 */
package com.sysavik.delivery.courier.bdui.ui

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.viewModel.ViewModelKeyStore
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys
import com.sysavik.delivery.courier.schedule.ui.market.navigation.BottomSheetNavDisplayContent
import com.sysavik.delivery.courier.schedule.ui.market.navigation.EntryKeyMapper

class BDUIBaseViewModelLambda1(
    private val classId: Int,
    private val captured: Any,
) :
    Function1<Any?, Any?> {
    override fun invoke(receiver: Any?): Any? {
        // Any id other than 0 or 1 has no body in this program.
        when (classId) {
            0 -> {
                (captured
                        as BDUIBaseViewModel<*>).let { model ->
                    // Pops the root navigator when it shows this paging screen, the tab navigator otherwise
                    val navigator = model.navigator
                    // An empty root stack gives null and falls to the tab pop. Example: if the
                    // root top is BDUIPagingScreen("a"), screeKey "a" pops the root and screeKey
                    // "b" pops the tab.
                    val last = navigator.backStack.lastOrNull()
                    if (last is NavScreenKeys.BDUIKeys.BDUIPagingScreen && last.screenKey == model.screeKey) {
                        navigator.pop()
                    } else {
                        model.tabNavigator.pop()
                    }
                }
            }

            1 -> {
                (captured
                        as ViewModelKeyStore).let { view ->
                    @Suppress("UNCHECKED_CAST")
                    (receiver as EntryProviderScope<NavKey>).addEntryProvider(
                        ScheduleScreenNavKeys.MarketScreen::class,
                        EntryKeyMapper,
                        emptyMap(),
                    ) { BottomSheetNavDisplayContent(view)(it) }
                }
            }

            else -> throw IllegalArgumentException("No body for classId $classId")
        }
        // Function1<Any?, Any?> needs a value, so Unit is returned after any branch that does not
        // throw.
        return Unit
    }
}
