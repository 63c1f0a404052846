package com.valribex.paginator

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * @param pages Since multiple refreshing is impossible whether you passed the one index or
 * many indexes,the suspend of this method is unreachable until all specified pages not become
 * either the [Paginator.PageState.SuccessPage],[Paginator.PageState.ErrorPage], or
 * [Paginator.PageState.EmptyPage].
 * @param initProgressState allows you to init own [Paginator.PageState.ProgressPage] state tied to
 * the specific page.
 * @param initEmptyState allows you to init own [Paginator.PageState.EmptyPage] state tied to the
 * specific page.
 * @param initSuccessState allows you to init own [Paginator.PageState.SuccessPage] state tied to the
 * specific page.
 */
internal suspend fun <Data : Any> CoroutineScope.refreshPages(
    paginator: Paginator<Data>,
    pages: List<UInt>,
    enableCacheFlow: Boolean,
    loadingSilently: Boolean,
    finalSilently: Boolean,
    initProgressState: ((page: UInt, cachedData: List<Data>) -> Paginator.PageState.ProgressPage<Data>)?,
    initEmptyState: ((page: UInt, cachedData: List<Data>) -> Paginator.PageState.EmptyPage<Data>)?,
    initSuccessState: ((page: UInt, cachedData: List<Data>) -> Paginator.PageState.SuccessPage<Data>)?,
    initErrorState: ((exception: Exception, page: UInt, cachedData: List<Data>) -> Paginator.PageState.ErrorPage<Data>)?
): Unit {
    // Every page is switched to a progress state before any load starts, so one emission can show
    // them all loading and keep their cached data meanwhile.
    pages.forEach { index ->
        val cachedData: List<Data> = paginator.cache[index]?.data ?: emptyList()
        // Without a custom factory, a page absent from the cache shows progress with an empty
        // list.
        val progressState: Paginator.PageState.ProgressPage<Data> =
            initProgressState?.invoke(index, cachedData)
                ?: Paginator.PageState.ProgressPage(
                    page = index,
                    data = cachedData
                )
        paginator.setPageState(progressState)
    }
    if (enableCacheFlow) paginator.repeatCacheFlow()
    if (!loadingSilently) paginator.resnapshot()
    // The loads run concurrently in the caller's scope. The function returns only after all of
    // them are awaited. If one throws, await rethrows it and the final emission below never
    // happens.
    pages.map { index ->
        async {
            refreshPage(
                paginator = paginator,
                index = index.toInt(),
                initEmptyState = initEmptyState,
                initSuccessState = initSuccessState,
                initErrorState = initErrorState
            )
        }
    }.forEach { it.await() }
    // This is the second emission, made after every page has settled into its final state.
    if (enableCacheFlow) paginator.repeatCacheFlow()
    if (!finalSilently) paginator.resnapshot()
}
