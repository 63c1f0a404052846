/*
 * Registers the generic and paging BDUI screen key classes with an entry provider scope for a tab,
 * each with a toString content key and empty metadata.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavKey
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import kotlin.collections.emptyMap

/**
 * Регистрирует BDUI-экраны (обычный и постраничный) в навигации вкладки.
 */
class TabEntryInstaller : (EntryProviderScope<NavKey>) -> Unit {
    override fun invoke(scope: EntryProviderScope<NavKey>) {
        // Uses the factory variants of the composables, where MainEntryInstaller uses the plain
        // ones for the same key classes.
        scope.addEntryProvider(
            NavScreenKeys.BDUIKeys.BDUIGenericScreen::class,
            TabGenericEntryTransform,
            emptyMap(),
            ComposableSingletons.genericScreenWithFactory
        )
        scope.addEntryProvider(
            NavScreenKeys.BDUIKeys.BDUIPagingScreen::class,
            TabPagingEntryTransform,
            emptyMap(),
            ComposableSingletons.pagingScreenWithFactory
        )
    }
}
