/*
 * Holds the composable content for each diagnostic navigation key, and each entry receives the key
 * it was opened with. The details and description entries get a Hilt view model keyed by the key's
 * code, and the same code is passed to the assisted factory. Different codes therefore get
 * separate view models, while a code already in the store reuses its model.
 */
package com.sysavik.delivery.courier.diagnostic.ui.navigation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.diagnostic.ui.description.DiagnosticDescriptionBottomSheet
import com.sysavik.delivery.courier.diagnostic.ui.description.DiagnosticDescriptionViewModel
import com.sysavik.delivery.courier.diagnostic.ui.details.DiagnosticDetailsScreen
import com.sysavik.delivery.courier.diagnostic.ui.details.DiagnosticDetailsViewModel
import com.sysavik.delivery.courier.diagnostic.ui.sysavikId.SysavikIdDiagnosticScreen
import com.sysavik.delivery.courier.sdk.ds.components.card.DsNotificationCardBottomButton

internal object ComposableSingletonsScreenModule {
    /**
     * With code "A" and then code "B", two view models are created; opening "A" again in the same
     * store returns the existing one without running DetailsFactoryLambda.
     */
    @JvmField
    val `lambda$285636710`: @Composable (DiagnosticNavKeys.DiagnosticDetailsScreen) -> Unit = { screen ->
        DiagnosticDetailsScreen(
            screenViewModel = hiltViewModel<DiagnosticDetailsViewModel, DiagnosticDetailsViewModel.Factory>(
                key = screen.code,
                creationCallback = DetailsFactoryLambda(screen),
            ),
        )
    }

    /**
     * The key is ignored because SysavikIdScreen is an object with no data.
     */
    @JvmField
    val `lambda$-1717976204`: @Composable (DiagnosticNavKeys.SysavikIdScreen) -> Unit = { _ ->
        SysavikIdDiagnosticScreen()
    }

    /**
     * The ColumnScope receiver means this content can only be placed in a column slot.
     */
    @JvmField
    val `lambda$1823275111`: @Composable ColumnScope.() -> Unit = {
        DsNotificationCardBottomButton()
    }

    @JvmField
    val `lambda$-1177068171`: @Composable (DiagnosticNavKeys.DiagnosticDescriptionScreen) -> Unit = { screen ->
        DiagnosticDescriptionBottomSheet(
            // Ключ по коду: для каждого кода создаётся своя ViewModel
            model = hiltViewModel<DiagnosticDescriptionViewModel, DiagnosticDescriptionViewModel.Factory>(
                key = screen.code,
                creationCallback = { factory ->
                    factory.create(screen.code)
                },
            ),
        )
    }
}
