// Part of the stub servers (stubs/server, test code, not served): the small HTTP layer under them,
// on the JDK's own com.sun.net.httpserver. Routes by method and path pattern, reads JSON, forms and
// multipart bodies, answers JSON in the shape the app's response classes read.
package stubs

import com.sun.net.httpserver.HttpExchange
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import java.net.URLDecoder
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** An answer other than 2xx, in the app's ErrorResponse shape ({"message", "code"}). */
class StubError(val status: Int, val code: String?, message: String) : RuntimeException(message)

class Reply(val status: Int, val body: ByteArray, val type: String, val headers: List<Pair<String, String>> = emptyList()) {
    companion object {
        fun json(element: JsonElement, status: Int = 200) =
            Reply(status, element.toString().toByteArray(), "application/json; charset=utf-8")

        fun empty(status: Int = 200) = Reply(status, ByteArray(0), "application/json")

        fun html(text: String, status: Int = 200) = Reply(status, text.toByteArray(), "text/html; charset=utf-8")

        fun redirect(location: String) = Reply(302, ByteArray(0), "text/plain", listOf("Location" to location))
    }
}

class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray)

class Call(val exchange: HttpExchange, val params: Map<String, String>) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.rawPath
    val body: ByteArray by lazy { exchange.requestBody.readBytes() }

    /** Query parameters; a name given many times, or as a comma list, gives many values. */
    val query: Map<String, List<String>> by lazy { decodePairs(exchange.requestURI.rawQuery) }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    fun param(name: String): String = params.getValue(name)

    fun longParam(name: String): Long = param(name).toLongOrNull() ?: throw StubError(400, null, "Bad $name")

    fun queryValue(name: String): String? = query[name]?.firstOrNull()

    fun requireQuery(name: String): String = queryValue(name) ?: throw StubError(400, null, "Missing $name")

    fun queryLongs(name: String): List<Long> =
        query[name].orEmpty().flatMap { it.split(',') }.mapNotNull { it.trim().toLongOrNull() }

    fun json(): JsonObject = try {
        Json.parseToJsonElement(body.decodeToString()).jsonObject
    } catch (e: Exception) {
        throw StubError(400, null, "The body is not a JSON object")
    }

    fun form(): Map<String, String> = decodePairs(body.decodeToString()).mapValues { it.value.first() }

    /** The parts of a multipart/form-data body. */
    fun parts(): List<Part> {
        val type = header("Content-Type") ?: ""
        val boundary = type.substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) throw StubError(400, null, "Not a multipart body")
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.map { raw ->
            val part = raw.removePrefix("\r\n")
            val head = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            val headers = head.lines().associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            val disposition = headers["content-disposition"].orEmpty()
            Part(
                name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: "",
                fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1),
                contentType = headers["content-type"],
                bytes = content.toByteArray(Charsets.ISO_8859_1),
            )
        }
    }

    private fun decodePairs(raw: String?): Map<String, List<String>> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }.groupBy({ it.first }, { it.second })
}

class Route(val method: String, pattern: String, val handler: (Call) -> Reply) {
    private val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
    /**
     * A {name} placeholder matches exactly one non-empty path segment, and the whole raw path must
     * match, whereas a com.sun.net.httpserver context matches any path that starts with its
     * prefix.
     */
    private val regex = Regex(pattern.replace(Regex("\\{\\w+}"), "([^/]+)"))

    fun match(method: String, path: String): Map<String, String>? {
        if (method != this.method) return null
        val found = regex.matchEntire(path) ?: return null
        return names.zip(found.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }).toMap()
    }
}

/** The date forms the app reads and writes. */
object Dates {
    private val zone: ZoneId get() = ZoneId.systemDefault()
    private val seconds = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX")
    private val millis = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

    fun seconds(time: OffsetDateTime): String = time.atZoneSameInstant(zone).format(seconds)

    fun millis(time: OffsetDateTime): String = time.atZoneSameInstant(zone).format(millis)

    fun now(): OffsetDateTime = OffsetDateTime.now(zone).withNano(0)

    fun parse(text: String): OffsetDateTime = try {
        OffsetDateTime.parse(text)
    } catch (e: Exception) {
        throw StubError(400, null, "Bad date $text")
    }

    /** A yyyy-MM-dd day, as the start of that day here. */
    fun day(text: String): OffsetDateTime = try {
        java.time.LocalDate.parse(text.take(10)).atStartOfDay(zone).toOffsetDateTime()
    } catch (e: Exception) {
        throw StubError(400, null, "Bad date $text")
    }
}
