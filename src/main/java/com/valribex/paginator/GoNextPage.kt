/*
 * Loads the next page of a Paginator and returns its number. If the end page of the context and
 * the page after it both hold exactly 20 items, it first moves endContextPage forward to the last
 * of the consecutive full pages. It then picks the target page and stores a progress state for it.
 * Next it calls source and stores an empty, success or error state, and each of these states can
 * be replaced by the caller's factory lambdas. Cache flow repeats and snapshots run after both
 * state changes unless the flags turn them off.
 */
package com.valribex.paginator

import com.valribex.paginator.Paginator.LockedException
import com.valribex.paginator.Paginator.PageState
import kotlinx.coroutines.CancellationException

public suspend fun Paginator<Any>.goNextPage(
  initEmptyState: ((@Suppress("unused")
  UInt, @Suppress("unused")
  List<Any>) -> PageState.EmptyPage<Any>?)? = { _, _ -> null },
  initSuccessState: ((@Suppress("unused")
  UInt, @Suppress("unused")
  List<Any>) -> PageState.SuccessPage<Any>?)? = { _, _ -> null },
  initErrorState: ((@Suppress("unused")
  Exception, @Suppress("unused")
  UInt, @Suppress("unused")
  List<Any>) -> PageState.ErrorPage<Any>?)? = { _, _, _ -> null },
  initProgressState: ((@Suppress("unused")
  UInt, @Suppress("unused")
  List<Any>) -> PageState.ProgressPage<Any>?)? = { _, _ -> null },
  enableCacheFlow: Boolean = false,
  silentlyLoading: Boolean = false,
  silentlyResult: Boolean = false,
): UInt {
  // The lock is checked before any state is read or changed.
  if (lockGoNextPage)
    throw LockedException.GoNextPageWasLockedException("NextPage was locked. Please try set false to field lockGoNextPage")

  // Default link to nextPage
  var preNextPage = endContextPage

  // Select the end page; when it is filled, move to the last
  // consecutive filled page after it.
  // A page holding 20 items counts as filled.
  val endPageState = endContextPage.let { endPage ->
    when (val endPageState = cache[endPage.toUInt()]) {
      is PageState.EmptyPage -> endPageState
      is PageState.SuccessPage -> {
        if (endPageState.data.size != 20)
          endPageState
        else {
          // When the page after a full end page is missing from the cache, the end page itself is
          // kept.
          cache[(endPage + 1).toUInt()]?.let { nextPage ->
            if (nextPage !is PageState.EmptyPage && nextPage is PageState.SuccessPage) {
              if (nextPage.data.size != 20)
                endPageState
              else {
                var integerPageState: PageState.SuccessPage<Any>? = null
                var currentState: PageState<Any>? = nextPage

                // Later pages are read through getPageState and the walk stops at the first one
                // that is not a success holding 20 items. For example, full pages 3, 4 and 5
                // followed by page 6 with 7 items move endContextPage from 3 to 5.
                while (currentState !is PageState.EmptyPage && currentState is PageState.SuccessPage) {
                  if (currentState.data.size != 20) {
                    break
                  } else {
                    integerPageState = currentState
                    currentState =
                      getPageState(integerPageState.page + 1u)
                  }
                }
                if (integerPageState != null) {
                  preNextPage = integerPageState.page.toInt()
                  endContextPage = preNextPage
                  integerPageState
                } else endPageState
              }
            } else endPageState
          } ?: endPageState
        }
      }
      is PageState.ErrorPage -> endPageState
      is PageState.ProgressPage -> endPageState
      // With no cached state, the else branch below picks the page.
      null -> null
    }
  }

  // A full success page on 5 gives 6. A partial success page on 4 gives 4 again, so that page is
  // reloaded. Page 0 maps to 1.
  val nextPage = when (endPageState) {
    is PageState.EmptyPage -> if (preNextPage == 0) 1 else preNextPage
    is PageState.SuccessPage -> {
      if (endPageState.data.size != 20)
        if (preNextPage == 0) 1 else preNextPage
      else preNextPage + 1
    }
    else -> if (preNextPage == 0) 1 else preNextPage
  }

  // A target page already in progress is returned without starting a second load.
  if ((if (nextPage == preNextPage) endPageState
    else cache[nextPage.toUInt()]) is PageState.ProgressPage
  ) return nextPage.toUInt()

  var pageState: PageState<Any>

  // Any failure while showing progress or loading ends in an error page
  pageState = try {
    // The progress page is stored with an empty list before source is called.
    setPageState(
      initProgressState?.invoke(nextPage.toUInt(), emptyList())
        ?: PageState.ProgressPage(nextPage.toUInt(), emptyList())
    )
    if (enableCacheFlow) repeatCacheFlow()
    if (!silentlyLoading) resnapshot()

    // Getting a new data
    val data = source(nextPage.toUInt()).toMutableList()
    // An empty result from source becomes an empty page, not a success page.
    if (data.isEmpty()) initEmptyState?.invoke(nextPage.toUInt(), data)
      ?: PageState.EmptyPage(
        data,
        nextPage.toUInt()
      )
    else initSuccessState?.invoke(
      nextPage.toUInt(),
      data
    ) ?: PageState.SuccessPage(
      data,
      nextPage.toUInt()
    )
  } catch (error: CancellationException) {
    // Cancellation is rethrown so that it is not stored as an error page.
    throw error
  } catch (error: Exception) {
    initErrorState?.invoke(
      error,
      nextPage.toUInt(),
      emptyList()
    ) ?: PageState.ErrorPage(
      error,
      nextPage.toUInt(),
      emptyList()
    )
  }

  // Apply state
  setPageState(pageState)

  // endContextPage moves forward only if it still equals the page the target was computed from and
  // the loaded page holds exactly 20 items.
  if (endContextPage == preNextPage && pageState !is PageState.EmptyPage && pageState is PageState.SuccessPage) {
    if (pageState.data.size != 20) ;
    else endContextPage = nextPage
  }

  if (enableCacheFlow) repeatCacheFlow()
  if (!silentlyResult) resnapshot()

  return nextPage.toUInt()
}
