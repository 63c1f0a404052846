package com.sysavik.delivery.courier.sdk.dataStore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/**
 * Reads one value of a preferences store: null when the key holds nothing.
 */
suspend operator fun <T> DataStore<Preferences>.get(key: Preferences.Key<T>): T? =
    data.first()[key]

/**
 * The value under key, emitted again on every change of the store (null while the key is absent).
 */
fun <T> DataStore<Preferences>.getFlow(key: Preferences.Key<T>): Flow<T?> =
    data.map { it[key] }

/**
 * The names of all keys the store holds now.
 */
suspend fun DataStore<Preferences>.getKeys(): Set<String> =
    data.first().asMap().keys.map { it.name }.toSet()

/**
 * Decodes each stored JSON string; a missing or undecodable value becomes null.
 */
inline fun <reified T> Flow<String?>.mapJsonToObject(json: Json): Flow<T?> = map { string ->
    string?.let { runCatching { json.decodeFromString<T>(it) }.getOrNull() }
}

/**
 * Decodes each stored JSON array; a missing or undecodable value becomes an empty list.
 */
inline fun <reified T> Flow<String?>.mapJsonToListObjects(
    json: Json = Json { ignoreUnknownKeys = true },
): Flow<List<T>> = map { string ->
    string?.let { runCatching { json.decodeFromString<List<T>>(it) }.getOrNull() }.orEmpty()
}
