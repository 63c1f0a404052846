/*
 * Reads courier configuration values that are stored as JSON strings in a data store, decodes them
 * with kotlinx.serialization, and keeps the feature list and the diagnostic block list in a cache
 * holder. When a value is missing or cannot be decoded, the two settings getters throw, while the
 * list getters fall back to an empty list. prepareCache loads the stored features into the cache.
 * Changes to the diagnostic blocks read the current list and assign a new one under a mutex.
 * Remote configuration comes from the api and is turned into its result by the mapper.
 */
package com.sysavik.delivery.courier.core.configuration.data.repository

import com.sysavik.delivery.courier.core.CachePrepare
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import com.sysavik.delivery.courier.core.configuration.domain.models.LauncherIcon
import com.sysavik.delivery.courier.core.configuration.domain.models.PreferenceSettings
import com.sysavik.delivery.courier.core.configuration.domain.models.RejectReason
import com.sysavik.delivery.courier.core.configuration.domain.models.SlotSettings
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

class UserConfigurationRepositoryImpl(
    val api: UserConfigurationApi,
    val storage: ConfigurationStorage,
    val mapper: UserConfigurationResponseMapper,
    val json: Json,
    val userConfigurationCacheHolder: UserConfigurationCacheHolder
) : UserConfigurationRepository, CachePrepare {

    /**
     * Serializes the read-then-assign steps on diagnosticBlockList in the remove and update
     * methods, so two coroutines cannot both read the old list and have one overwrite the other's
     * change. The Mutex is not reentrant, so these methods must not call one another while they
     * hold it.
     */
    private val mutex = Mutex()

    /**
     * The value is not held in this class; every read and write goes through the cache holder's
     * delegate.
     */
    internal var diagnosticBlockList: List<DiagnosticBlock> by userConfigurationCacheHolder.diagnosticBlockListDelegate

    var availableFeatures: List<Feature> by userConfigurationCacheHolder.availableFeaturesDelegate
    /**
     * Each access builds a new flow from the holder's feature delegate.
     */
    val availableFeaturesFlow
        get() = userConfigurationCacheHolder.availableFeaturesDelegate
            .getValueFlow()
            .mapListNotNull()

    suspend fun getPreferenceSettings(): PreferenceSettings {
        val raw = storage.configDataStore[storage.preferenceSettingsKey]

        val settings = raw?.let {
            try {
                json.decodeFromString(PreferenceSettings.serializer().nullable, raw)
            } catch (e: Exception) {
                null
            }
        }

        // A missing key, invalid JSON or a JSON null all leave settings null, so this throws
        // IllegalStateException rather than returning a default.
        return checkNotNull(settings)
    }

    suspend fun getSlotSettings(): SlotSettings {
        val raw = storage.configDataStore[storage.slotSettingsKey]

        val settings = raw?.let {
            try {
                json.decodeFromString(SlotSettings.serializer().nullable, raw)
            } catch (e: Exception) {
                null
            }
        }

        // The same rule applies here: there is no fallback SlotSettings, and absent or undecodable
        // data throws.
        return checkNotNull(settings)
    }

    suspend fun getShiftRejectReasons(): List<RejectReason> {
        val raw = storage.configDataStore[storage.shiftRejectReasonsKey]

        val rejectReasons = raw?.let {
            try {
                json.decodeFromString(ListSerializer(RejectReason.serializer()).nullable, raw)
            } catch (e: Exception) {
                null
            }
        }

        // Absent or undecodable data yields an empty list, not an error.
        return rejectReasons.orEmpty()
    }

    suspend fun getLastUpdateUserConfiguration() =
        storage.configDataStore[storage.lastUpdateUserConfigurationKey]

    override suspend fun getLauncherIcon(): LauncherIcon {
        val iconName = storage.configDataStore[storage.launcherIconKey]

        // getValue throws NoSuchElementException when the stored name is not a key of the map.
        // Only a missing name falls back to DEFAULT.
        return iconName?.let { LauncherIcon.map.getValue(it) } ?: LauncherIcon.DEFAULT
    }

    suspend fun saveBillingAvailablePeriod(
        period: DatePeriod
    ) {
        // Stored as a JSON string, which getAvailablePeriod decodes with the same serializer.
        val serialized = json.encodeToString(DatePeriod.serializer(), period)
        storage.setBillingAvailablePeriod(serialized)
    }

    suspend fun getUserConfiguration() =
        mapper(api.getUserConfiguration())

    fun getDiagnosticBlockList(): List<DiagnosticBlock> = diagnosticBlockList

    suspend fun updateFeatures(features: List<Feature>) =
        UserConfigurationRepositoryImplUpdateFeatures2(this, features)()

    suspend fun updateTemporaryBlocks(temporaryBlockList: List<TemporaryBlock>) =
        UserConfigurationRepositoryImplUpdateTemporaryBlocks2(this, temporaryBlockList)()

    /**
     * A decode failure is caught and gives null, the same result as a missing key.
     */
    suspend fun getAvailablePeriod(): DatePeriod? = withIOContext {
        storage.configDataStore.get(storage.billingAvailablePeriodKey)
            ?.let {
                try {
                    json.decodeFromString(DatePeriod.serializer().nullable, it)
                } catch (e: Exception) {
                    null
                }
            }
    }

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
    suspend fun removeDeviceAppErrors() {
        mutex.withLock {
            diagnosticBlockList = buildList<DiagnosticBlock> {
                // distinct drops blocks that compare equal, so repeated entries collapse into one.
                addAll(diagnosticBlockList.filterIsInstance<TemporaryBlock>())
            }.distinct()
        }
    }

    // Keeps only the device app errors.
    suspend fun removeTemporaryBlocks() {
        mutex.withLock {
            diagnosticBlockList = buildList<DiagnosticBlock> {
                addAll(diagnosticBlockList.filterIsInstance<DeviceAppError>())
            }.distinct()
        }
    }

    // A list of only one kind of block replaces the stored blocks of that kind
    // and keeps the stored blocks of the other kind.
    suspend fun updateDiagnosticBlockList(list: List<DiagnosticBlock>) {
        mutex.withLock {
            // The return leaves the whole function. withLock still releases the lock, and an empty
            // list leaves the stored blocks unchanged.
            if (list.isEmpty()) return
            val current = diagnosticBlockList
            diagnosticBlockList = buildList<DiagnosticBlock> {
                // A list that mixes both kinds matches neither check, so the result is empty. For
                // example, with current [E1, T1], the list [E2] gives [E2, T1], but the list [E2,
                // T2] gives [].
                if (list.all { it is DeviceAppError }) {
                    addAll(list)
                    addAll(current.filterIsInstance<TemporaryBlock>())
                }
                // Both branches place the device app errors before the temporary blocks, so the
                // order of the result is the same whichever kind is replaced.
                if (list.all { it is TemporaryBlock }) {
                    addAll(current.filterIsInstance<DeviceAppError>())
                    addAll(list)
                }
            }.distinct()
        }
    }

    override suspend fun prepareCache() {
        // A missing key, invalid JSON or a JSON null all put an empty feature list into the cache.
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
