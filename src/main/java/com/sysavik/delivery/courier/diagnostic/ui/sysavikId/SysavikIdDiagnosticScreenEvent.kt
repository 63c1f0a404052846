package com.sysavik.delivery.courier.diagnostic.ui.sysavikId

/**
 * Events of the Sysavik-ID rules screen: send, back, and a tap on the checkbox of one rule.
 */
sealed interface SysavikIdDiagnosticScreenEvent {
    data object PrimaryButtonClicked : SysavikIdDiagnosticScreenEvent
    data object BackButtonClicked : SysavikIdDiagnosticScreenEvent
    data class ItemClicked(val id: String) : SysavikIdDiagnosticScreenEvent
}
