/*
 * Loads the "no_sysavik_id" temporary block from user configuration, maps it for display, and
 * keeps one ticked state for each checkbox paragraph in its markdown. Screen events go through the
 * eventHandler map: an item click flips a checkbox, back pops the main navigator, and the primary
 * button either shows an error snackbar or sends rule acceptance. Acceptance notifies the remote
 * repository, refetches configuration, enqueues push-token init work and then pops the screen. The
 * checkbox map is filled by the init intent, so the primary button check relies on that load
 * having run.
 */
package com.sysavik.delivery.courier.diagnostic.ui.sysavikId

import android.content.Context
import androidx.work.WorkManager
import com.sysavik.delivery.courier.communications.data.enqueueInitTokenWork
import com.sysavik.delivery.courier.communications.data.launcher.InitPushTokenWorkerLauncherImpl
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.interactor.ConfigurationInteractor
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import com.sysavik.delivery.courier.diagnostic.data.repository.DiagnosticRemoteRepositoryImpl
import com.sysavik.delivery.courier.diagnostic.ui.mapper.TemporaryBlockUiMapper
import com.sysavik.delivery.courier.diagnostic.ui.model.DiagnosticDescriptionUi
import com.sysavik.delivery.courier.diagnostic.ui.navigation.DiagnosticNavigator
import com.sysavik.delivery.courier.sdk.ds.markdown.MarkdownParagraphType
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.KClass

internal class SysavikIdDiagnosticViewModel(
    private val mapper: Provider<TemporaryBlockUiMapper>,
    private val diagnosticRemoteRepository: DiagnosticRemoteRepositoryImpl,
    private val configurationInteractor: ConfigurationInteractor,
    private val initPushTokenWorkerLauncher: InitPushTokenWorkerLauncherImpl,
    private val navigator: DiagnosticNavigator,
    configurationRepository: UserConfigurationRepositoryImpl,
) : BaseViewModel<DiagnosticDescriptionUi?, SysavikIdDiagnosticScreenSideEffect, SysavikIdDiagnosticScreenEvent>(
    ScreenState(null, isLoading = false),
    null,
) {
    /**
     * Keyed by checkbox itemId in paragraph order, and each flow starts unticked (false).
     */
    val _checkboxes = LinkedHashMap<String, MutableStateFlow<Boolean>>()

    override val eventHandler: Map<
        KClass<out SysavikIdDiagnosticScreenEvent>,
        SysavikIdDiagnosticScreenEvent.() -> Unit
        > = mapOf(
        SysavikIdDiagnosticScreenEvent.PrimaryButtonClicked::class to {
            handlePrimaryButton()
        },
        SysavikIdDiagnosticScreenEvent.BackButtonClicked::class to {
            navigator.mainNavigator.pop()
        },
        SysavikIdDiagnosticScreenEvent.ItemClicked::class to {
            (this as SysavikIdDiagnosticScreenEvent.ItemClicked).let { event ->
                _checkboxes[event.id]?.let {
                    // A click whose id is not in _checkboxes is skipped by the ?.let, so only
                    // registered items toggle.
                    it.value = !it.value
                }
            }
        }
    )

    init {
        intent {
            val blockModel = configurationRepository
                .getDiagnosticBlockList()
                .firstOrNull {
                    // Throws if the configuration holds no TemporaryBlock with code
                    // "no_sysavik_id", so this screen needs that block to be present.
                    it is TemporaryBlock && it.code == "no_sysavik_id"
                }!!
                .let { mapper.get().invoke(it as TemporaryBlock) }

            blockModel
                .contentMarkdown
                .paragraphList
                .filter { it.type is MarkdownParagraphType.Checkbox }
                .forEach { paragraph ->
                    val type = paragraph.type as MarkdownParagraphType.Checkbox
                    // If two paragraphs share an itemId, the later one replaces the first with a
                    // fresh unticked flow, leaving a single entry.
                    _checkboxes[type.itemId] = MutableStateFlow(false)
                }

            // Published only after the checkboxes are registered, so the screen shows a block
            // whose items already have states.
            reduceDataState(blockModel)
        }
    }

    internal fun handlePrimaryButton() {
        intent {
            // Rules can be accepted only when every checkbox is ticked
            if (_checkboxes.values.all { it.value }) {
                // With no checkbox paragraphs, all() on the empty values is true, so the rules are
                // sent without any ticking.
                sendApplySysavikIdRules()
            } else {
                postSideEffect(SysavikIdDiagnosticScreenSideEffect.ShowErrorSnackbar)
            }
        }
    }

    private suspend fun sendApplySysavikIdRules() {
        // Sets the sending flag on the screen state until the acceptance steps below finish.
        reduceIsSendingRequestState(true)
        diagnosticRemoteRepository.rulesAccepted()
        // Called after rulesAccepted returns, so the configuration is fetched only once the
        // acceptance call has completed.
        configurationInteractor.fetchUserConfigurationNow()
        // WorkManager.getInstance needs a Context, taken here from the launcher's appContext.
        val context: Context = initPushTokenWorkerLauncher.appContext
        val workManager = WorkManager.getInstance(context)
        workManager.enqueueInitTokenWork()
        reduceIsSendingRequestState(false)
        // Leaves the screen only after the sending flag is cleared.
        navigator.mainNavigator.pop()
    }
}
