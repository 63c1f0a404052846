package com.sysavik.delivery.courier.sdk.bdui.data.pageSource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIComponent
import com.sysavik.delivery.courier.sdk.bdui.domain.repository.BDUIRemoteRepository
import com.sysavik.delivery.courier.sdk.logger.Logger

/**
 * Loads the components of one screen. The key is passed as lastId and is null on the first load.
 */
class BDUIPageSource(
    private val screenKey: String,
    private val remoteRepository: BDUIRemoteRepository,
) : PagingSource<String, BDUIComponent>() {

    override fun getRefreshKey(state: PagingState<String, BDUIComponent>): String? {
        val pageIndex = state.anchorPosition ?: return null
        // The pages give no count of items before them, so no placeholders lead the list.
        var targetPageIndex = pageIndex
        val pages = state.pages
        var itemIndexInPage = 0
        // в какой странице этот элемент, и какой индекс этого элемента с текущей страницы
        while (itemIndexInPage < pages.lastIndex && targetPageIndex > pages[itemIndexInPage].data.lastIndex) {
            targetPageIndex -= pages[itemIndexInPage].data.size
            itemIndexInPage++
        }

        val firstNoEmptyPages = state.pages.find { it.data.isNotEmpty() } ?: return null
        val lastNoEmptyPages = state.pages.findLast { it.data.isNotEmpty() } ?: return null
        val item: BDUIComponent? = when {
            targetPageIndex < 0 -> {
                // далеко откатили вверх, запросили обновление, берем самый первый элемент из первой НЕпустой страницы +-
                firstNoEmptyPages.data.first()
            }

            itemIndexInPage == pages.lastIndex && targetPageIndex > pages.last().data.lastIndex -> {
                // далеко проскроллили вниз, запросили обновление, берем самый последний элемент из последней НЕпустой страницы +-
                lastNoEmptyPages.data.last()
            }

            else -> {
                pages[itemIndexInPage].data[targetPageIndex]
            }
        }
        // A load returns the items after its key, so the key is the id of the item before the one
        // found. Returns null (a load from the start) when that item is the first, when there is no
        // anchor or when no page has data.
        val items = pages.flatMap { it.data }
        return items.getOrNull(items.indexOfFirst { it === item } - 1)?.id
    }

    override suspend fun load(params: LoadParams<String>): LoadResult<String, BDUIComponent> {
        return try {
            val screen = remoteRepository.getScreenByKey(screenKey, params.key)

            // Only nextKey is set: it is the last item's id when that item has a nextId. prevKey
            // is always null, so prepend never loads.
            LoadResult.Page(
                data = screen.content,
                prevKey = null,
                nextKey = if (screen.content.lastOrNull()?.nextId != null) screen.content.lastOrNull()?.id else null
            )
        } catch (e: Exception) {
            Logger.error("CourierLog", e)
            LoadResult.Error(e)
        }
    }
}
