package com.sysavik.delivery.courier.core.configuration.domain.models

import com.sysavik.delivery.courier.core.configuration.domain.models.RejectReason
import com.sysavik.delivery.courier.sdk.dataStore.get
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable

internal suspend fun UserConfigurationRepositoryImpl.shiftRejectReasons(): List<RejectReason> {
    val raw = storage.configDataStore[storage.shiftRejectReasonsKey]

    // Bad JSON is swallowed here, not reported to the caller.
    val rejectReasons = raw?.let {
        try {
            json.decodeFromString(ListSerializer(RejectReason.serializer()).nullable, raw)
        } catch (e: Exception) {
            null
        }
    }

    // A missing, unparsable or null value all become an empty list, so callers cannot tell them
    // apart.
    return rejectReasons.orEmpty()
}
