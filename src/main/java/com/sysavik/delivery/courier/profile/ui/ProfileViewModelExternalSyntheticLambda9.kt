/*
 * Lets one callback class serve two view models, with the kind fixed at construction choosing the
 * branch. Kind 0 runs the profile year results handler, and any other kind calls the diagnostic
 * view model's primary button handler.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.diagnostic.ui.sysavikId.SysavikIdDiagnosticScreenEvent
import com.sysavik.delivery.courier.diagnostic.ui.sysavikId.SysavikIdDiagnosticViewModel
import com.sysavik.delivery.courier.profile.ui.model.ProfileScreenEvent

// Shared handler: kind 0 is the profile year results button, any other kind the Sysavik ID diagnostic primary button.
class ProfileViewModelExternalSyntheticLambda9(
    private val viewModel: BaseViewModel<*, *, *>,
    private val kind: Int,
) : (Any) -> Unit {
    override fun invoke(event: Any) {
        // The casts in each branch must match kind; a mismatched view model or event throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val profileViewModel = viewModel as ProfileViewModel
                event as ProfileScreenEvent
                // A new handler is built on every call and invoked at once.
                ProfileYearResultsButtonHandler(profileViewModel)()
            }
            else -> {
                // Any nonzero kind, such as 1 or -1, lands here.
                val diagnosticViewModel = viewModel as SysavikIdDiagnosticViewModel
                event as SysavikIdDiagnosticScreenEvent
                diagnosticViewModel.handlePrimaryButton()
            }
        }
    }
}
