package com.sysavik.delivery.courier.sdk.bdui.domain.repository

import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIEmptyState
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnViewAction
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIContent
import kotlinx.coroutines.flow.StateFlow

interface BDUIRemoteRepository {
    val emptyStateFlow: StateFlow<BDUIEmptyState?>
    /**
     * The lastId goes out as the cursor query parameter of the content request for this key.
     */
    suspend fun getScreenByKey(key: String, lastId: String?): BDUIContent
    suspend fun onViewBDUIComponent(action: BDUIOnViewAction)
}
