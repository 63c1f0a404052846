/*
 * Holds one composable lambda per BDUI destination kind, each forwarding its navigation key to the
 * matching content composable, so navigation code reuses these stored instances.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletons {
    val genericScreen: @Composable (NavScreenKeys.BDUIKeys.BDUIGenericScreen) -> Unit =
        { navScreenKey -> GenericScreenContent(navScreenKey) }

    val pagingScreen: @Composable (NavScreenKeys.BDUIKeys.BDUIPagingScreen) -> Unit =
        { navScreenKey -> PagingScreenContent(navScreenKey) }

    /**
     * The WithFactory entries differ from genericScreen and pagingScreen only in which
     * creation-callback class their content composable remembers; both kinds of callback call
     * create with the same screenKey.
     */
    val genericScreenWithFactory: @Composable (NavScreenKeys.BDUIKeys.BDUIGenericScreen) -> Unit =
        { navScreenKey -> GenericScreenContentWithFactory(navScreenKey) }

    val pagingScreenWithFactory: @Composable (NavScreenKeys.BDUIKeys.BDUIPagingScreen) -> Unit =
        { navScreenKey -> PagingScreenContentWithFactory(navScreenKey) }

    val genericBottomSheet: @Composable (NavScreenKeys.BDUIKeys.BDUIGenericBottomSheet) -> Unit =
        { navScreenKey -> GenericBottomSheetContent(navScreenKey) }
}
