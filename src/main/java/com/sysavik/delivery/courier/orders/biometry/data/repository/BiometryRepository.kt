/*
 * Keeps per-operation biometry state: the status as a JSON string and the verification type
 * through BiometryStorage's DataStore, and BLE device and session ids through the DAO. Every
 * suspend method runs its work under withIOContext. Status is written by saveVerificationInitState
 * or updateBiometryStatus. It is read once with getCurrentBiometryStatus or as a flow via
 * getBiometryStatusFlow, and the has-status checks build on those reads, so a removed key means no
 * status.
 */
package com.sysavik.delivery.courier.orders.biometry.data.repository

import androidx.datastore.preferences.core.stringPreferencesKey

import com.sysavik.delivery.courier.core.Clearable
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryStatus
import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryVerificationType
import com.sysavik.delivery.courier.orders.biometry.local.storage.BiometryStorage
import com.sysavik.delivery.courier.orders.biometry.remote.api.BiometryApi
import com.sysavik.delivery.courier.orders.biometry.remote.request.ActivateBiometrySessionRequest
import com.sysavik.delivery.courier.orders.core.local.dao.BiometryBleDao
import com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleDeviceIdEntity
import com.sysavik.delivery.courier.orders.core.local.entity.BiometryBleSessionIdEntity
import com.sysavik.delivery.courier.orders.details.domain.repository.OperationDetailsBiometryRepository
import com.sysavik.delivery.courier.sdk.dataStore.get

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

internal class BiometryRepository(
    private val storage: BiometryStorage,
    private val dao: BiometryBleDao,
    private val api: BiometryApi,
    private val json: Json,
) : OperationDetailsBiometryRepository, Clearable {

    /**
     * Clears both the storage and the DAO as a whole, unlike clearState, which drops a single
     * operation's status.
     */
    override suspend fun clear() {
        withIOContext {
            storage.clear()
            dao.clear()
        }
    }

    /**
     * True once any status string is stored, because getCurrentBiometryStatus turns even an
     * undecodable value into IDLE.
     */
    suspend fun hasVerificationState(operationId: String) = withIOContext {
        getCurrentBiometryStatus(operationId) != null
    }

    override suspend fun saveVerificationInitState(
        operationId: String,
        confirmationType: ConfirmationType,
    ) {
        withIOContext {
            val verificationType = when (confirmationType) {
                // Only biometry confirmation types can be saved; CODE throws
                // IllegalStateException.
                ConfirmationType.CODE ->
                    error("Confirmation type can`t be mapped to verification type")
                ConfirmationType.SYSAVIK_BIOMETRY ->
                    BiometryVerificationType.SYSAVIK
                ConfirmationType.TBANK_BIOMETRY ->
                    BiometryVerificationType.T_BANK
            }
            // A SYSAVIK flow starts IDLE, while T_BANK goes straight to VERIFICATION.
            val initialStatus = when (verificationType) {
                BiometryVerificationType.SYSAVIK ->
                    BiometryStatus.IDLE
                BiometryVerificationType.T_BANK ->
                    BiometryStatus.VERIFICATION
            }
            // Status is written before the verification type; e.g. TBANK_BIOMETRY maps to T_BANK,
            // so VERIFICATION is saved first and then T_BANK's value.
            updateBiometryStatus(
                operationId = operationId,
                status = initialStatus,
            )
            withIOContext {
                storage.setBiometryVerificationType(operationId, verificationType.value)
            }
        }
    }

    /**
     * A null status removes the key rather than storing JSON null, so later reads get null and the
     * status flow emits null.
     */
    suspend fun updateBiometryStatus(
        operationId: String,
        status: BiometryStatus?
    ) {
        withIOContext {
            if (status == null) {
                storage.removeBiometryStatus(operationId)
            } else {
                json.encodeToString(BiometryStatus.serializer(), status).let { jsonString ->
                    storage.setBiometryStatus(operationId, jsonString)
                }
            }
        }
    }

    /**
     * Drops only the status; the verification type and BLE ids for the operation stay stored.
     */
    suspend fun clearState(operationId: String) {
        withIOContext {
            updateBiometryStatus(operationId, null)
        }
    }

    /**
     * Reads the stored string once; only an absent key gives null, and a decoded JSON null also
     * ends as IDLE through the trailing elvis.
     */
    suspend fun getCurrentBiometryStatus(operationId: String): BiometryStatus? = withIOContext {
        storage.appDataStore.get(
            storage.statusKey(operationId)
        )?.let { jsonString: String ->
            // A stored status that cannot be decoded counts as IDLE
            try {
                json.decodeFromString(BiometryStatus.serializer().nullable, jsonString)
            } catch (e: Exception) {
                null
            } ?: BiometryStatus.IDLE
        }
    }

    suspend fun hasBiometryStatus(operationId: String): Boolean = withIOContext {
        getCurrentBiometryStatus(operationId) != null
    }

    /**
     * Each DataStore emission is reduced to this operation's status string, null when absent;
     * unlike getCurrentBiometryStatus, the flow emits null for text that fails to decode.
     */
    fun getBiometryStatusFlow(operationId: String) = JsonMappedBiometryStatusFlow(
        storage.appDataStore.data.map { it[storage.statusKey(operationId)] }, json
    )

    /**
     * Emits true whenever the flow above yields a decoded status, so undecodable text reads as
     * false here but true in hasBiometryStatus.
     */
    fun hasBiometryStatusFlow(operationId: String): Flow<Boolean> =
        BiometryHasStatusFlow(getBiometryStatusFlow(operationId))

    /**
     * getValue throws NoSuchElementException for a stored name missing from
     * BiometryVerificationType.map; an absent key returns null.
     */
    suspend fun getVerificationType(operationId: String): BiometryVerificationType? = withIOContext {
        storage.appDataStore.get(
            stringPreferencesKey("verification_type_$operationId")
        )?.let { name: String ->
            BiometryVerificationType.map.getValue(name)
        }
    }

    /**
     * Marks the session id used in the DAO before asking the API for a replacement, then stores
     * the returned id for the operation; if the call throws, the mark stays and no new id is
     * saved.
     */
    suspend fun markSessionIdAsUsed(
        operationId: String,
        sessionId: String
    ) {
        withIOContext {
            dao.markSessionIdAsUsed(operationId, sessionId)
            val newSessionId = api.activateBiometrySession(
                ActivateBiometrySessionRequest(sessionId)
            ).newSessionId
            saveSessionIds(listOf(newSessionId), operationId)
        }
    }

    /**
     * Stores the operation's BLE device id as one DAO row.
     */
    suspend fun saveBleParameters(operationId: String, deviceId: String) {
        withIOContext {
            dao.insertDeviceId(
                BiometryBleDeviceIdEntity(
                    operationId,
                    deviceId
                )
            )
        }
    }

    /**
     * Wraps each id with the operation in an entity and inserts them in a single DAO call; an
     * empty list passes an empty ArrayList.
     */
    suspend fun saveSessionIds(sessionIds: List<String>, operationId: String) {
        withIOContext {
            sessionIds.map {
                BiometryBleSessionIdEntity(
                    it,
                    operationId
                )
            }.let {
                dao.insertSessionIds(ArrayList(it))
            }
        }
    }
}
