/*
 * Renders a diagnostic screen backed by a Hilt-provided view model: clicks become events posted to
 * the model, and the model's ShowErrorSnackbar side effect becomes a snackbar message.
 * BaseScreenStateRegister handles side effects and back presses, while the content composable
 * reads the model's state flow and checkboxes. Both use the same scaffold's snackbar host, so
 * messages appear on the scaffold the content renders.
 */
package com.sysavik.delivery.courier.diagnostic.ui.sysavikId

import androidx.annotation.StringRes
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.ui.components.BaseScreenStateRegister

import kotlinx.coroutines.launch

@Composable
internal fun SysavikIdDiagnosticScreen(
    model: SysavikIdDiagnosticViewModel = hiltViewModel()
) {
    val scaffoldState = rememberScaffoldState()
    val context = LocalContext.current
    val snackbarHost = scaffoldState.snackbarHostState
    val coroutineScope = rememberCoroutineScope()

    // Runs on the composition's coroutine scope because showing a snackbar suspends until it is
    // dismissed; the text is looked up from resources at call time.
    fun showSnackbar(@StringRes stringResId: Int) {
        coroutineScope.launch { snackbarHost.showSnackbar(context.resources.getString(stringResId)) }
    }

    BaseScreenStateRegister(
        model = model,
        onSideEffect = mapOf(
            SysavikIdDiagnosticScreenSideEffect.ShowErrorSnackbar::class to
                    { _ -> showSnackbar(R.string.diagnostic__sysavik_id__empty) }
        ),
        state = scaffoldState.snackbarHostState,
        onBack = {
            model.postEvent(SysavikIdDiagnosticScreenEvent.BackButtonClicked)
        }
    )

    SysavikIdDiagnosticScreenContent(
        model.stateFlow,
        model._checkboxes,
        scaffoldState,
        { model.postEvent(SysavikIdDiagnosticScreenEvent.ItemClicked(it)) },
        { model.postEvent(SysavikIdDiagnosticScreenEvent.PrimaryButtonClicked) }
    ) {
        model.postEvent(SysavikIdDiagnosticScreenEvent.BackButtonClicked)
    }
}
