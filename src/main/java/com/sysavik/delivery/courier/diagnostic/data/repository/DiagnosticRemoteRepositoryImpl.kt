package com.sysavik.delivery.courier.diagnostic.data.repository

import com.sysavik.delivery.courier.diagnostic.remote.api.DiagnosticApi
import com.sysavik.delivery.courier.diagnostic.remote.request.RemoveTemporaryBlockRequest

import kotlinx.coroutines.coroutineScope

class DiagnosticRemoteRepositoryImpl(
    val api: DiagnosticApi
) {

    // Lifts the temporary block of type "no_sysavik_id" once the rules are accepted
    suspend fun rulesAccepted(): Unit = coroutineScope {
        // Only network or serialization errors throw here; an HTTP error status comes back inside
        // the unread Response.
        api.removeTemporaryBlock(
            typeRequest = RemoveTemporaryBlockRequest("no_sysavik_id")
        )
    }
}
