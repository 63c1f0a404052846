package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.CachePrepare
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import com.sysavik.delivery.courier.core.configuration.domain.models.RejectReason
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DeviceAppError
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DiagnosticBlock
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import com.sysavik.delivery.courier.core.configuration.domain.repository.UserConfigurationRepository
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.extensions.mapListNotNull
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.core.model.DatePeriod
import com.sysavik.delivery.courier.sdk.dataStore.get

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class UserConfigurationRepositoryImpl(
    private val api: UserConfigurationApi,
    private val storage: ConfigurationStorage,
    private val mapper: UserConfigurationResponseMapper,
    private val json: Json,
    private val userConfigurationCacheHolder: UserConfigurationCacheHolder
) : UserConfigurationRepository, CachePrepare {

    /**
     * Serialises the read-modify-write of diagnosticBlockList so that concurrent updates don't
     * overwrite each other.
     */
    private val mutex = Mutex()

    private var diagnosticBlockList: List<DiagnosticBlock> by userConfigurationCacheHolder.diagnosticBlockListDelegate

    private var availableFeatures: List<Feature> by userConfigurationCacheHolder.availableFeaturesDelegate
    private val availableFeaturesFlow
        get() = userConfigurationCacheHolder.availableFeaturesDelegate
            .getValueFlow()
            .mapListNotNull()

    private suspend fun getPreferenceSettings() = withIOContext {
        // A failed request throws here, and a Left result throws IllegalStateException through
        // error().
        api.getUserConfiguration().getOrThrow()
            .toPreferenceSettings(mapper)
            .onLeft { error(ErrorMessages.ERROR_TRANSFORM_USER_CONFIGURATION_RESPONSE) }
            .onRight {
                // The cache is written only after the response maps successfully.
                it.setConfigurationCache()
            }
    }

    suspend fun getAvailablePeriod(): DatePeriod? = withIOContext {
        storage.configDataStore.get(storage.billingAvailablePeriodKey)
            ?.let {
                try {
                    // The nullable serializer turns a stored JSON null into null. Malformed text
                    // is caught and also gives null.
                    json.decodeFromString(DatePeriod.serializer().nullable, it)
                } catch (e: Exception) {
                    null
                }
            }
    }

    /**
     * A missing key, a stored null or unreadable JSON all give an empty list.
     */
    suspend fun getDeliveryDeclineReasons(): List<RejectReason> = withIOContext {
        storage.configDataStore.get(storage.deliveryRejectReasonsKey)
            ?.let {
                try {
                    json.decodeFromString(ListSerializer(RejectReason.serializer()).nullable, it)
                } catch (e: Exception) {
                    null
                }
            }
            ?: emptyList()
    }

    // Keeps only the temporary blocks.
    private suspend fun removeDeviceAppErrors() {
        mutex.withLock {
            // distinct() drops duplicate blocks that are equal to each other.
            diagnosticBlockList = buildList<DiagnosticBlock> {
                addAll(diagnosticBlockList.filterIsInstance<TemporaryBlock>())
            }.distinct()
        }
    }

    // Keeps only the device app errors.
    private suspend fun removeTemporaryBlocks() {
        mutex.withLock {
            diagnosticBlockList = buildList<DiagnosticBlock> {
                addAll(diagnosticBlockList.filterIsInstance<DeviceAppError>())
            }.distinct()
        }
    }

    // A list of only one kind of block replaces the stored blocks of that kind
    // and keeps the stored blocks of the other kind.
    private suspend fun updateDiagnosticBlockList(list: List<DiagnosticBlock>) {
        mutex.withLock {
            // An empty list would pass both all() checks and rewrite the stored blocks unchanged,
            // so it returns early instead.
            if (list.isEmpty()) return
            // Snapshot taken before the delegate is reassigned below.
            val current = diagnosticBlockList
            diagnosticBlockList = buildList<DiagnosticBlock> {
                // Device app errors come first in the result and temporary blocks after them,
                // whichever kind was passed in.
                if (list.all { it is DeviceAppError }) {
                    addAll(list)
                    addAll(current.filterIsInstance<TemporaryBlock>())
                }
                if (list.all { it is TemporaryBlock }) {
                    addAll(current.filterIsInstance<DeviceAppError>())
                    addAll(list)
                }
            }.distinct()
        }
    }

    /**
     * Missing or unreadable features become an empty list, so availableFeatures is always
     * assigned.
     */
    override suspend fun prepareCache() {
        availableFeatures = storage.configDataStore.get(storage.featuresKey)
            ?.let {
                try {
                    json.decodeFromString(ListSerializer(Feature.serializer()).nullable, it)
                } catch (e: Exception) {
                    null
                }
            }
            ?: emptyList()
    }


}
