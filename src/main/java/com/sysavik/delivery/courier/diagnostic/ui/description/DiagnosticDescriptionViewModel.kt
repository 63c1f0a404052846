/*
 * Builds the description sheet's state once, at construction, by finding the temporary diagnostic
 * block whose code matches the assisted argument and mapping it to UI data. The code comes in
 * through the assisted factory, while the mapper, navigator and repository are injected; the
 * navigator is public so the sheet can pop itself.
 */
package com.sysavik.delivery.courier.diagnostic.ui.description

import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.diagnostic.ui.mapper.TemporaryBlockUiMapper
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticDescriptionUi
import com.sysavik.delivery.courier.diagnostic.ui.navigation.DiagnosticNavigator

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import javax.inject.Provider

internal class DiagnosticDescriptionViewModel @AssistedInject constructor(
    @Assisted code: String,
    mapperProvider: Provider<TemporaryBlockUiMapper>,
    val navigator: DiagnosticNavigator,
    userConfigurationRepository: UserConfigurationRepositoryImpl,
) : BaseViewModel<DiagnosticDescriptionUi, ScreenSideEffect, Any>(
    // Initial state is built from the temporary block with the given code
    ScreenState(
        data = userConfigurationRepository.getDiagnosticBlockList()
            .firstOrNull { it is TemporaryBlock && it.code == code }!!
            .let { block -> mapperProvider.get()(block as TemporaryBlock) }
    ),
    null,
) {

    // Callers pass only the block code; Dagger supplies the other constructor arguments.
    @AssistedFactory
    interface Factory {

        fun create(code: String): DiagnosticDescriptionViewModel
    }
}
