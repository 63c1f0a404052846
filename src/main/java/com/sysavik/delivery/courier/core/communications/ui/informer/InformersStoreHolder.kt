/*
 * Keeps informer UI state for Compose screens, fed from a local repository and converted through
 * InformerUiMapper. Construction starts two coroutines: one pre-builds per-key flows for every
 * stored key, the other fills informersStateFlow with a one-shot read and then follows the
 * repository's combined flow. Per-key flows come from getInformersFlow, which caches them in a
 * lock-guarded map, and each is fed by its own collector on the holder's scope. removeInformer
 * queues the viewed-mark work first and then deletes the informer locally.
 */
package com.sysavik.delivery.courier.core.communications.ui.informer

import androidx.compose.runtime.staticCompositionLocalOf
import com.sysavik.delivery.courier.communications.data.launcher.MarkInformerViewedWorkerLauncherImpl
import com.sysavik.delivery.courier.communications.data.repository.InformersLocalRepositoryImpl
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer.PlaceholderKey
import com.sysavik.delivery.courier.core.communications.ui.mapper.InformerUiMapper
import com.sysavik.delivery.courier.core.communications.ui.model.InformerUi
import com.sysavik.delivery.courier.core.extensions.withIOContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Defaults to null, so readers must handle a missing provider.
 */
internal val LocalInformersStoreHolder = staticCompositionLocalOf<InformersStoreHolder?> { null }

internal class InformersStoreHolder(
    private val informersReadRepository: InformersLocalRepositoryImpl,
    private val markInformerViewedWorkerLauncher: MarkInformerViewedWorkerLauncherImpl,
    private val informerUiMapper: InformerUiMapper,
) {

    /**
     * SupervisorJob keeps one failing collector from cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Guarded by synchronized in getInformersFlow, because it is filled from Dispatchers.Default
     * at startup and may also be filled by callers on other threads.
     */
    private val informersFlows: MutableMap<PlaceholderKey, MutableStateFlow<List<InformerUi>>> = mutableMapOf()

    /**
     * Holds every key's list at once and is replaced as a whole on each repository emission.
     */
    val informersStateFlow = MutableStateFlow(emptyMap<PlaceholderKey, List<InformerUi>>())

    private val factory = InformersStateFactory()

    init {

        scope.launch(Dispatchers.Default) {
            initializeAllPlaceholderFlows()
        }

        scope.launch {
            // Gives a first value before the repository flow emits.
            val initialInformers = informersReadRepository.getInformers()
            informersStateFlow.value = mapToUi(initialInformers)

            informersReadRepository.getInformersFlow().collect { map ->
                informersStateFlow.value = mapToUi(map)
            }
        }

    }

    private suspend fun initializeAllPlaceholderFlows() {
        // Only keys stored at this moment are pre-built; later keys get their flow on the first
        // getInformersFlow call.
        informersReadRepository.getInformersLocalKeys().forEach {
            getInformersFlow(it)
        }
    }

    private fun mapToUi(map: Map<PlaceholderKey, List<Informer>>): Map<PlaceholderKey, List<InformerUi>> {
        // For example, A→[x, y], B→[] becomes A→[ui(x), ui(y)], B→[].
        return map.mapValues {
            it.value.map { informer ->
                informerUiMapper(informer)
            }
        }
    }

    // Lazily creates one state flow per placeholder key and caches it
    fun getInformersFlow(key: PlaceholderKey): MutableStateFlow<List<InformerUi>> {
        return synchronized(informersFlows) {
            // getOrPut gives each key one flow and one collector, even when called twice.
            informersFlows.getOrPut(key) {
                factory.create(key)
            }
        }
    }

    fun removeInformer(
        key: PlaceholderKey,
        id: Long
    ) = scope.launch {
        // Screens see the removal only through the repository flows; nothing is returned here. The
        // backend learns of the close through the worker, which retries until it gets through.
        markInformerViewedWorkerLauncher.enqueueMarkInformerViewedWork(id)
        // Runs the delete off the main thread.
        withIOContext { informersReadRepository.removeByKeyAndId(key, id) }
    }

    private inner class InformersStateFactory {
        // Builds a state flow kept in sync with the stored informers of the given key
        fun create(key: PlaceholderKey): MutableStateFlow<List<InformerUi>> {
            // Emits an empty list until the repository's first value arrives.
            return MutableStateFlow<List<InformerUi>>(emptyList()).also { stateFlow ->
                scope.launch {
                    informersReadRepository
                        .getInformersFlow(key)
                        .collect { info ->
                            stateFlow.value = info.map {
                                informerUiMapper(it)
                            }
                        }
                }
            }
        }
    }

}
