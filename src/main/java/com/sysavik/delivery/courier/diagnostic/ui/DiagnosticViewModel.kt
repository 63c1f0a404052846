/*
 * Shows the courier's diagnostic blocks and routes taps on them to other screens. Blocks come from
 * a cache flow in the user configuration repository and are held in a StateFlow. The init
 * collector maps each list to UI models off the main thread and reduces them into screen state.
 * Card callbacks handed to the mapper post screen events, and eventHandler turns those events into
 * a device-error refresh or a navigation.
 */
package com.sysavik.delivery.courier.diagnostic.ui

import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.internal.UpdateDeviceErrorsUseCaseImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DeviceAppError
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DiagnosticBlock
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import com.sysavik.delivery.courier.core.extensions.mapListNotNull
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.diagnostic.ui.mapper.DiagnosticBlockUiMapper
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticBlockUi
import com.sysavik.delivery.courier.diagnostic.ui.navigation.DiagnosticNavKeys
import com.sysavik.delivery.courier.diagnostic.ui.navigation.DiagnosticNavigator
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

/**
 * The screen starts with an empty block list until the init intent renders the first mapped list.
 */
class DiagnosticViewModel(
    private val updateDeviceErrorsUseCase: UpdateDeviceErrorsUseCaseImpl,
    private val mapper: DiagnosticBlockUiMapper,
    private val navigator: DiagnosticNavigator,
    userConfigurationRepository: UserConfigurationRepositoryImpl
) : BaseViewModel<List<DiagnosticBlockUi>, ScreenSideEffect, DiagnosticScreenEvent>(
    ScreenState(emptyList(), false),
    null
) {

    /**
     * Seeded with the repository's current list, so .value already holds data when init reads it,
     * before the cache flow emits.
     */
    private val diagnosticBlockListStateFlow: StateFlow<List<DiagnosticBlock>> =
        stateInThisScope(
            userConfigurationRepository
                .userConfigurationCacheHolder
                .diagnosticBlockListDelegate
                .getValueFlow()
                .mapListNotNull(),
            userConfigurationRepository.getDiagnosticBlockList()
        )

    /**
     * Each lambda casts its argument to the event type named by its key, so a handler must stay
     * paired with its own event class.
     */
    override val eventHandler: Map<KClass<out DiagnosticScreenEvent>, (DiagnosticScreenEvent) -> Unit> =
        mapOf(
            DiagnosticScreenEvent.OnResume::class to {
                // OnResume and SettingsUpdated run the same device-error refresh.
                intent {
                    updateDeviceErrorsUseCase()
                }
            },
            DiagnosticScreenEvent.SettingsUpdated::class to {
                intent {
                    updateDeviceErrorsUseCase()
                }
            },
            DiagnosticScreenEvent.TemporaryBlockCardClicked::class to {
                val temporaryBlock = (it as DiagnosticScreenEvent.TemporaryBlockCardClicked).temporaryBlock
                intent {
                    // This code alone opens the SysavikIdScreen on the main navigator; every other
                    // code opens its description through navigator.show.
                    if (temporaryBlock.code == "no_sysavik_id") {
                        navigator.mainNavigator.push(DiagnosticNavKeys.SysavikIdScreen)
                    } else {
                        navigator.show(
                            DiagnosticNavKeys.DiagnosticDescriptionScreen(temporaryBlock.code)
                        )
                    }
                }
            },
            DiagnosticScreenEvent.DeviceErrorCardClicked::class to {
                val code = (it as DiagnosticScreenEvent.DeviceErrorCardClicked).code
                // Unlike the temporary-block case, this handler adds the details screen straight
                // to the main back stack, outside an intent.
                navigator.mainNavigator.backStack.add(
                    DiagnosticNavKeys.DiagnosticDetailsScreen(code)
                )
            }
        )

    init {
        // Renders the cached list at once, before the collector below starts.
        intent {
            updateBlockList(diagnosticBlockListStateFlow.value)
            // collectLatest cancels a mapping still in progress when a newer list arrives, so only
            // the latest list reaches reduceDataState.
            diagnosticBlockListStateFlow.collectLatest { blockList ->
                if (blockList.isNotEmpty()) {
                    updateBlockList(blockList)
                } else {
                    // An empty block list closes the screen
                    navigator.tabNavigator.pop()
                }
            }
        }
    }

    private suspend fun updateBlockList(
        blockList: List<DiagnosticBlock>
    ) {
        // Mapping runs on Dispatchers.Default and keeps list order; for example, three blocks give
        // three UI blocks in the same positions.
        val mappedData = withContext(Dispatchers.Default) {
            blockList.map {
                mapper(
                    it,
                    { postEvent(DiagnosticScreenEvent.SettingsUpdated) },
                    { onDeviceErrorCardClicked((it as DeviceAppError).code) },
                    ::onTemporaryBlockCardClicked
                )
            }
        }
        reduceDataState(mappedData)
    }

    /**
     * Taps are posted as events instead of navigating here, so they go through the matching
     * eventHandler entry.
     */
    private fun onTemporaryBlockCardClicked(
        temporaryBlock: TemporaryBlock
    ) {
        postEvent(DiagnosticScreenEvent.TemporaryBlockCardClicked(temporaryBlock))
    }

    /**
     * Only the error code is passed on; the details screen is keyed by that code alone.
     */
    private fun onDeviceErrorCardClicked(code: String) {
        postEvent(DiagnosticScreenEvent.DeviceErrorCardClicked(code))
    }
}
