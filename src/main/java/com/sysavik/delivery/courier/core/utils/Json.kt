/*
 * Normalizes JSON text by parsing it with Moshi into plain maps, lists and primitives, then
 * writing it back without indentation through a lenient adapter.
 */
package com.sysavik.delivery.courier.core.utils

import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.io.IOException

import okio.Buffer

// Re-serializes the JSON text; returns the input unchanged if it cannot be parsed or written.
fun String.simplifyJson() =
    try {
        // Malformed input throws here and falls through to the outer catch.
        val value =
        Buffer().also { it.writeUtf8(this) }
            .let(JsonReader::of)
            .readJsonValue()
        Moshi.Builder()
            .build()
            .adapter(Any::class.java)
            .lenient()
            .let { adapter ->
                Buffer().also { writer ->
                    try {
                        adapter.toJson(JsonWriter.of(writer), value)
                    } catch (e: IOException) {
                        throw AssertionError(e)
                    }
                }.readUtf8()
            }
    } catch (e: Throwable) {
        // Catching Throwable also covers the AssertionError rethrown above.
        this
    }
