package com.sysavik.delivery.courier.sdk.bdui.domain.repository

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIEmptyState
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnViewAction
import com.sysavik.delivery.courier.sdk.bdui.remote.response.BDUIScreenResponse
import kotlinx.coroutines.flow.StateFlow

internal interface BDUIRemoteRepository {
    val emptyStateFlow: StateFlow<BDUIEmptyState>
    /**
     * The cursor goes out as the cursor query parameter of the content request for this key.
     */
    suspend fun getScreenByKey(key: String, cursor: String): BDUIScreenResponse
    suspend fun onViewBDUIComponent(action: BDUIOnViewAction)
}
