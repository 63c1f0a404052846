/*
 * Registers the generic and paging BDUI screen key classes with an entry provider scope, each with
 * its own content key function, empty metadata and a composable from ComposableSingletons.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import kotlin.collections.emptyMap

/**
 * Регистрирует BDUI-экраны (обычный и постраничный) в основной навигации.
 */
class MainEntryInstaller : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // Uses genericScreen, while TabEntryInstaller registers genericScreenWithFactory for the
        // same key class; the paging call below follows the same split.
        scope.addEntryProvider(
            NavScreenKeys.BDUIKeys.BDUIGenericScreen::class,
            MainGenericEntryTransform,
            emptyMap(),
            ComposableSingletons.genericScreen
        )
        scope.addEntryProvider(
            NavScreenKeys.BDUIKeys.BDUIPagingScreen::class,
            MainPagingEntryTransform,
            emptyMap(),
            ComposableSingletons.pagingScreen
        )
    }
}
