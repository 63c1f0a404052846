/*
 * Backs a bottom sheet that lists saved notices for one key. It starts with an empty list, then
 * fills it from the local repository, mapping each notice for display, and clears the loading
 * flag. The key comes from the assisted factory; the repository, mapper and navigator are
 * injected.
 */
package com.sysavik.delivery.courier.core.communications.ui.notice

import com.sysavik.delivery.courier.core.communications.domain.repository.NoticesLocalRepository
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.communications.ui.mapper.NoticeUiMapper
import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.delay

class NoticeListViewModel @AssistedInject constructor(
    @Assisted val key: String,
    private val noticesLocalRepository: NoticesLocalRepository,
    private val mapper: NoticeUiMapper,
    val navigator: CourierBottomSheetNavigator,
) : BaseViewModel<NoticeListUiDelegate, ScreenSideEffect, Any>(ScreenState(NoticeListUiDelegate(arrayListOf())), null) {

    init {
        intent {
            // Waits half a second before reading, so during that time the state still holds the
            // empty initial list.
            delay(500)
            reduceDataState(
                NoticeListUiDelegate(
                    ArrayList(noticesLocalRepository
                        .getSavedNotices(key)
                        .map(mapper::invoke))
                )
            )
            // Runs only after the list is set; if the repository or mapper throws, this line is
            // not reached.
            reduceIsLoadingState(false)
        }
    }

    // The sheet's button: the courier has read the group, so the sheet closes.
    fun clearOnClick() = navigator.pop()

    /**
     * Callers pass only the key; Dagger supplies the other constructor arguments.
     */
    @AssistedFactory
    interface Factory {
        fun create(
            @Assisted key: String,
        ): NoticeListViewModel
    }
}
