package com.sysavik.delivery.courier.diagnostic.ui.navigation

import com.sysavik.delivery.courier.core.navigation.CourierBottomSheetNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

public object ScreenModule {

    /**
     * Registers the detail and SysavikId screens that open inside the diagnostic flow's own nested
     * display.
     */
    public fun provideMainEntryProviderInstaller(): EntryProviderInstaller = {
        entry<DiagnosticNavKeys.DiagnosticDetailsScreen> {
            DiagnosticDetailsScreen()
        }

        entry<DiagnosticNavKeys.SysavikIdScreen> {
            SysavikIdScreen()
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
}
