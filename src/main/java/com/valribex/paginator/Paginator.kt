package com.valribex.paginator

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.util.TreeMap

/**
 * Loads data page by page through [source] and keeps every page's state in [cache].
 * The context is the run of pages from [startContextPage] to [endContextPage] (extended by the
 * consecutive cached pages after it); [snapshot] emits the states of that run on [resnapshot].
 */
public class Paginator<T : Any>(
    public val source: suspend Paginator<T>.(page: UInt) -> List<T>
) {

    public val cache: TreeMap<UInt, PageState<T>> = TreeMap()

    public var startContextPage: Int = 0
    public var endContextPage: Int = 0

    public var lockGoNextPage: Boolean = false

    /** Snapshots pass to collectors only while this is true. */
    public var openSnapshot: Boolean = true

    /** Pages a fresh start jumps to. */
    public val bookmarks: MutableList<UInt> = mutableListOf(1u)
    public val bookmarkIterator: Iterator<UInt> get() = bookmarks.iterator()

    private val _snapshot = MutableStateFlow<List<PageState<T>>>(emptyList())
    public val snapshot: Flow<List<PageState<T>>> = PaginatorCacheFlow(_snapshot, this)

    private val _cacheFlow = MutableStateFlow<Map<UInt, PageState<T>>>(emptyMap())
    public val cacheFlow: StateFlow<Map<UInt, PageState<T>>> = _cacheFlow

    public fun getPageState(page: UInt): PageState<T>? = cache[page]

    public fun setPageState(state: PageState<T>) {
        cache[state.page] = state
    }

    /** Emits the whole cache to [cacheFlow]. */
    public fun repeatCacheFlow() {
        _cacheFlow.value = TreeMap(cache)
    }

    /** Emits the context pages to [snapshot]. */
    public fun resnapshot() {
        val pages = mutableListOf<PageState<T>>()
        var page = startContextPage.coerceAtLeast(1).toUInt()
        while (true) {
            pages += cache[page] ?: break
            page++
        }
        _snapshot.value = pages
    }

    /** Loads [page] anew (or shows it from the cache) and makes it the whole context. */
    public suspend fun jump(page: UInt) {
        startContextPage = page.toInt()
        endContextPage = page.toInt()
        if (cache[page] !is PageState.SuccessPage) {
            setPageState(PageState.ProgressPage(page, cache[page]?.data ?: emptyList()))
            resnapshot()
            refreshPage(this, page.toInt(), null, null, null)
        }
        resnapshot()
    }

    /** Loads the page before the context and widens the context to it. */
    public suspend fun goPreviousPage(): UInt {
        val previousPage = startContextPage - 1
        if (previousPage < 1) return startContextPage.toUInt()
        setPageState(PageState.ProgressPage(previousPage.toUInt(), cache[previousPage.toUInt()]?.data ?: emptyList()))
        resnapshot()
        val state = refreshPage(this, previousPage, null, null, null)
        if (state !is PageState.ErrorPage) startContextPage = previousPage
        resnapshot()
        return previousPage.toUInt()
    }

    public suspend fun refresh(
        pages: List<UInt>,
        enableCacheFlow: Boolean = false,
        loadingSilently: Boolean = false,
        finalSilently: Boolean = false,
        initProgressState: ((page: UInt, cachedData: List<T>) -> PageState.ProgressPage<T>)? = null,
        initEmptyState: ((page: UInt, cachedData: List<T>) -> PageState.EmptyPage<T>)? = null,
        initSuccessState: ((page: UInt, cachedData: List<T>) -> PageState.SuccessPage<T>)? = null,
        initErrorState: ((exception: Exception, page: UInt, cachedData: List<T>) -> PageState.ErrorPage<T>)? = null
    ): Unit = coroutineScope {
        refreshPages(
            this@Paginator, pages, enableCacheFlow, loadingSilently, finalSilently,
            initProgressState, initEmptyState, initSuccessState, initErrorState
        )
    }

    /** Forgets every page and the context. */
    public fun release() {
        cache.clear()
        startContextPage = 0
        endContextPage = 0
        lockGoNextPage = false
        repeatCacheFlow()
        resnapshot()
    }

    public sealed class PageState<T>(public open val page: UInt, public open val data: List<T>) {
        public data class ProgressPage<T>(override val page: UInt, override val data: List<T>) : PageState<T>(page, data)
        public data class SuccessPage<T>(override val data: List<T>, override val page: UInt) : PageState<T>(page, data)
        public data class EmptyPage<T>(override val data: List<T>, override val page: UInt) : PageState<T>(page, data)
        public data class ErrorPage<T>(
            val exception: Exception,
            override val page: UInt,
            override val data: List<T>
        ) : PageState<T>(page, data)
    }

    public sealed class LockedException(message: String) : Exception(message) {
        public class GoNextPageWasLockedException(message: String) : LockedException(message)
    }
}

/**
 * Loads one page through the source and stores its final state: empty, success, or error (keeping
 * the cached data).
 */
internal suspend fun <Data : Any> refreshPage(
    paginator: Paginator<Data>,
    index: Int,
    initEmptyState: ((page: UInt, cachedData: List<Data>) -> Paginator.PageState.EmptyPage<Data>)?,
    initSuccessState: ((page: UInt, cachedData: List<Data>) -> Paginator.PageState.SuccessPage<Data>)?,
    initErrorState: ((exception: Exception, page: UInt, cachedData: List<Data>) -> Paginator.PageState.ErrorPage<Data>)?
): Paginator.PageState<Data> {
    val page = index.toUInt()
    val state = try {
        val data = paginator.source(paginator, page)
        if (data.isEmpty()) initEmptyState?.invoke(page, data) ?: Paginator.PageState.EmptyPage(data, page)
        else initSuccessState?.invoke(page, data) ?: Paginator.PageState.SuccessPage(data, page)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        val cachedData = paginator.cache[page]?.data ?: emptyList()
        initErrorState?.invoke(error, page, cachedData) ?: Paginator.PageState.ErrorPage(error, page, cachedData)
    }
    paginator.setPageState(state)
    return state
}
