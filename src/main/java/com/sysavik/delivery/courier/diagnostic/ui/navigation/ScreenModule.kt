package com.sysavik.delivery.courier.diagnostic.ui.navigation

import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType
import com.sysavik.delivery.courier.sdk.ds.components.card.diagnosticScreenLambda

public object ScreenModule {

    /**
     * Registers the detail and SysavikId screens that open inside the diagnostic flow's own nested
     * display.
     */
    public fun provideMainEntryProviderInstaller(): EntryProviderInstaller = {
        entry<DiagnosticNavKeys.DiagnosticDetailsScreen> {
            ComposableSingletonsScreenModule.`lambda$285636710`(it)
        }

        entry<DiagnosticNavKeys.SysavikIdScreen> {
            ComposableSingletonsScreenModule.`lambda$-1717976204`(it)
        }
    }

    /**
     * The diagnostic tab shows a bottom-sheet nav display driven by the given navigator.
     */
    public fun provideEntryProviderInstaller(
        navigator: DiagnosticNavigator,
    ): EntryProviderInstaller = {
        entry<NavScreenKeys.MainScreenKeys.DiagnosticScreen> {
            CourierBottomSheetNavDisplay(
                navigator = navigator
            )
        }
    }

    /**
     * The entries of the diagnostic navigator itself: the list of problems at its start key and the
     * temporary-block description as a sheet over it.
     */
    public fun provideBottomSheetEntryProviderInstaller(): EntryProviderInstaller = {
        entry<NavScreenKeys.MainScreenKeys.DiagnosticScreen> {
            diagnosticScreenLambda(it)
        }
        entry<DiagnosticNavKeys.DiagnosticDescriptionScreen>(
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) {
            ComposableSingletonsScreenModule.`lambda$-1177068171`(it)
        }
    }
}
