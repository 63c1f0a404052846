/*
 * Drives Paginator with loaders written as lambdas from a UInt page number to a list, which record
 * calls or fail on demand. The tests cover a short page being loaded again instead of advancing,
 * full pages advancing endContextPage, an ErrorPage replaced through refresh, the goNextPage lock,
 * and release clearing both cache and snapshot.
 */
package com.valribex.paginator

import com.valribex.paginator.Paginator.PageState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class PaginatorTest {

    @Test
    fun aShortPageIsLoadedAgainInsteadOfMovingOn() = runBlocking {
        val loads = mutableListOf<UInt>()
        val paginator = Paginator<Any> { page -> loads += page; listOf("a", "b") }

        // Jumps to the first bookmark, which the loads list records as page 1.
        paginator.jump(paginator.bookmarkIterator.next())
        val next = paginator.goNextPage()

        assertEquals(1u, next)
        // Two calls for page 1: one from jump and one from goNextPage, which reloaded the two-item
        // page instead of asking for page 2.
        assertEquals(listOf(1u, 1u), loads)
        val snapshot = paginator.snapshot.first()
        assertEquals(1, snapshot.size)
        assertTrue(snapshot.single() is PageState.SuccessPage)
    }

    @Test
    fun fullPagesMoveTheEndAndAFailedPageIsRefreshed() = runBlocking {
        var failing = true
        val paginator = Paginator<Any> { page ->
            if (page == 3u && failing) error("no network")
            // Pages 1 and 2 return 20 items and let the paginator advance; page 3 returns 5 once
            // it stops failing.
            List(if (page < 3u) 20 else 5) { "$page-$it" }
        }

        paginator.jump(1u)
        assertEquals(2u, paginator.goNextPage())
        assertEquals(2, paginator.endContextPage)
        assertEquals(3u, paginator.goNextPage())
        assertTrue(paginator.snapshot.first().last() is PageState.ErrorPage)

        failing = false
        // The last cache entry is page 3, the failed one, so refresh reloads only that page.
        paginator.refresh(listOf(paginator.cache.values.last().page))

        val snapshot = paginator.snapshot.first()
        assertEquals(listOf(1u, 2u, 3u), snapshot.map { it.page })
        assertEquals(5, (snapshot.last() as PageState.SuccessPage).data.size)
    }

    @Test(expected = Paginator.LockedException.GoNextPageWasLockedException::class)
    fun aLockedPaginatorRefusesTheNextPage() = runBlocking<Unit> {
        val paginator = Paginator<Any> { listOf("a") }
        paginator.lockGoNextPage = true
        paginator.goNextPage()
    }

    @Test
    fun releaseForgetsEveryPage() = runBlocking {
        val paginator = Paginator<Any> { listOf("a") }
        paginator.jump(1u)
        paginator.release()
        assertTrue(paginator.cache.isEmpty())
        assertTrue(paginator.snapshot.first().isEmpty())
    }
}
