/*
 * Declares serializable navigation keys for the diagnostic section; the details and description
 * keys carry the code that selects their view model.
 */
package com.sysavik.delivery.courier.diagnostic.ui.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

internal object DiagnosticNavKeys {

    @Serializable
    data class DiagnosticDetailsScreen(val code: String) : NavKey

    @Serializable
    data object SysavikIdScreen : NavKey

    @Serializable
    data class DiagnosticDescriptionScreen(val code: String) : NavKey
}
