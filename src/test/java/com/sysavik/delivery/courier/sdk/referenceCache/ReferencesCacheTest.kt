/*
 * Checks the reference-cache delegates. Two holder objects over one ReferencesCache see the same
 * stored list through their properties and value flows, and clearing it empties it for both. A
 * nullable entry reads null until it is written, while requiredValue fails on it.
 */
package com.sysavik.delivery.courier.sdk.referenceCache

import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ListReferenceCacheDelegate
import com.sysavik.delivery.courier.sdk.referenceCache.delegate.ReferenceCacheNullableDelegate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class ReferencesCacheTest {

    /**
     * Both delegates are keyed under this one object, so two Cached instances address the same
     * entries in the shared cache.
     */
    private object Holder : Reference

    private class Cached(cache: ReferencesCache) {
        val idsDelegate = ListReferenceCacheDelegate<Long>("ids", Holder, cache)
        var ids: List<Long> by idsDelegate
        val nameDelegate = ReferenceCacheNullableDelegate<String?>("name", Holder, cache)
        var name: String? by nameDelegate
    }

    @Test
    fun `values written through one holder are read, flowed and cleared through another`() = runBlocking {
        val cache = ReferencesCache()
        val writer = Cached(cache)
        val reader = Cached(cache)

        // A list entry that was never written reads as an empty list, not null.
        assertEquals(emptyList<Long>(), reader.ids)
        writer.ids = listOf(1L, 2L)
        assertEquals(listOf(1L, 2L), reader.ids)
        assertEquals(listOf(1L, 2L), reader.idsDelegate.getValueFlow().first())

        // Clearing through the writer's delegate shows in the reader's property and in its flow
        // alike.
        writer.idsDelegate.clear()
        assertEquals(emptyList<Long>(), reader.ids)
        assertEquals(emptyList<Long>(), reader.idsDelegate.getValueFlow().first())
    }

    @Test
    fun `a required value that was never stored fails, a nullable one reads null`() {
        val holder = Cached(ReferencesCache())

        assertNull(holder.name)
        // requiredValue throws IllegalStateException while nothing is stored, even though the
        // property itself reads null.
        assertThrows(IllegalStateException::class.java) { holder.nameDelegate.requiredValue() }
        holder.name = "Курьер"
        assertEquals("Курьер", holder.nameDelegate.requiredValue())
    }
}
