/*
 * Installs the navigator chooser bottom sheet entry.
 */
package com.sysavik.delivery.courier.navigator.ui.navigation

import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BottomSheetKeys.NavigatorBottomSheet
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.navigator.ui.NavigatorScreen
import com.sysavik.delivery.courier.navigator.ui.NavigatorViewModel

/**
 * The navigator chooser sheet, one view model per point.
 */
object ScreenModule {

    /**
     * The key's toString is both the entry's content key and the view-model key, so keys with
     * different toString values get separate NavigatorViewModels, each made by the factory with
     * that key's latitude and longitude; DEFAULT metadata makes the sheet swipe-dismissable.
     */
    fun provideEntryProviderInstaller(): EntryProviderInstaller = {
        addEntryProvider(
            NavigatorBottomSheet::class,
            { key -> key.toString() },
            mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) { key ->
            val model = hiltViewModel<NavigatorViewModel, NavigatorViewModel.Factory>(key = key.toString()) { factory ->
                factory.create(key.latitude, key.longitude)
            }
            // NavigatorScreen receives the view model tied to this key.
            NavigatorScreen(model)
        }
    }
}
