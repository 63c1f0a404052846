/*
 * Captures a details navigation key and serves as Hilt's creation callback, building the details
 * view model from the assisted factory.
 */
package com.sysavik.delivery.courier.diagnostic.ui.navigation

import com.sysavik.delivery.courier.diagnostic.ui.details.DiagnosticDetailsViewModel

internal class DetailsFactoryLambda(
    private val screen: DiagnosticNavKeys.DiagnosticDetailsScreen,
) : Function1<DiagnosticDetailsViewModel.Factory, DiagnosticDetailsViewModel> {
    /**
     * Runs only when no view model exists yet under the key's code.
     */
    override fun invoke(factory: DiagnosticDetailsViewModel.Factory): DiagnosticDetailsViewModel {
        return factory.create(screen.code)
    }
}
