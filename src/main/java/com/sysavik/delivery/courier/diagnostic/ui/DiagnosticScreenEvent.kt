/*
 * These are the events the diagnostic screen posts to its view model: parameterless singletons for
 * back, resume and settings changes, and classes that carry a device error code or a
 * TemporaryBlock.
 */
package com.sysavik.delivery.courier.diagnostic.ui

import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock

sealed interface DiagnosticScreenEvent {
    data object OnBackButtonClick: DiagnosticScreenEvent
    data object OnResume: DiagnosticScreenEvent
    data object SettingsUpdated: DiagnosticScreenEvent

    data class DeviceErrorCardClicked(
        val code: String
    ) : DiagnosticScreenEvent

    data class TemporaryBlockCardClicked(
        val temporaryBlock: TemporaryBlock
    ) : DiagnosticScreenEvent
}
