/*
 * Loads screens from BDUIApi on the IO context and maps the response's src through BDUIMapper,
 * which also fills the screen cache. Each load publishes the screen's emptyState to
 * emptyStateFlow, which holds null until the first load. It also reports view actions to the API.
 */
package com.sysavik.delivery.courier.sdk.bdui.data.repository

import com.sysavik.delivery.courier.core.extensions.withIOContext
import com.sysavik.delivery.courier.sdk.bdui.data.mapper.BDUIMapper
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIContent
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIEmptyState
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIOnViewAction
import com.sysavik.delivery.courier.sdk.bdui.domain.repository.BDUIRemoteRepository
import com.sysavik.delivery.courier.sdk.bdui.remote.api.BDUIApi
import javax.inject.Provider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class BDUIRemoteRepositoryImpl(
    private val api: BDUIApi,
    private val bduiMapper: Provider<BDUIMapper>,
) : BDUIRemoteRepository {

    override val emptyStateFlow: StateFlow<BDUIEmptyState?>
        get() = _emptyStateFlow

    private val _emptyStateFlow: MutableStateFlow<BDUIEmptyState?> = MutableStateFlow(null)


    override suspend fun getScreenByKey(
        key: String,
        lastId: String?
    ): BDUIContent = withIOContext {
        val bffScreenDto = api.getBDUIScreenByKey(alias = key, lastId = lastId)
        // This call also runs for paged loads, so emptyStateFlow shows the state of whichever page
        // loaded last.
        bduiMapper.get().invoke(bffScreenDto.src).also {
            _emptyStateFlow.value = it.emptyState
        }
    }
    /**
     * A missing body is replaced with orEmpty() rather than sent as null.
     */
    override suspend fun onViewBDUIComponent(action: BDUIOnViewAction): Unit = withIOContext {
        api.onViewBDUIComponent(
            path = action.path,
            body = action.body.orEmpty()
        )
    }
}
