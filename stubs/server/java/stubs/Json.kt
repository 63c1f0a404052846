// Part of the stub servers (stubs/server, test code): reading the seed and request bodies.
package stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

fun JsonObject.obj(key: String): JsonObject = getValue(key).jsonObject

fun JsonObject.objOrNull(key: String): JsonObject? = (get(key) as? JsonObject)

fun JsonObject.arr(key: String): JsonArray = (get(key) as? JsonArray) ?: JsonArray(emptyList())

fun JsonObject.objects(key: String): List<JsonObject> = arr(key).map { it.jsonObject }

fun JsonObject.str(key: String): String = strOrNull(key) ?: throw StubError(400, null, "Missing $key")

fun JsonObject.strOrNull(key: String): String? = (get(key) as? JsonPrimitive)?.takeIf { it !is JsonNull }?.content

fun JsonObject.long(key: String): Long = str(key).toLongOrNull() ?: throw StubError(400, null, "Bad $key")

fun JsonObject.longOrNull(key: String): Long? = strOrNull(key)?.toLongOrNull()

fun JsonObject.int(key: String): Int = long(key).toInt()

/**
 * A missing, null or non-boolean value gives false here, whereas kotlinx's JsonPrimitive.boolean
 * throws for a value that is not a boolean.
 */
fun JsonObject.bool(key: String): Boolean = strOrNull(key)?.toBooleanStrictOrNull() ?: false

fun JsonObject.doubles(key: String): List<Double> = arr(key).map { it.jsonPrimitive.content.toDouble() }

/** A copy with the given keys set (a null value leaves the key out). */
fun JsonObject.with(vararg pairs: Pair<String, JsonElement?>): JsonObject =
    JsonObject(this + pairs.filter { it.second != null }.associate { it.first to it.second!! })

fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.filter { it.value != null }.associate { it.key as String to json(it.value) })
    is Iterable<*> -> JsonArray(value.map { json(it) })
    else -> error("Not a JSON value: $value")
}

/** A JSON object of the pairs whose value is not null. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = json(mapOf(*pairs)) as JsonObject
