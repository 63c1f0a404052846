// The courier chat's message gateway replacement (stubs/server, test code).
package stubs

import kotlinx.serialization.json.JsonObject

class ChatGateway(private val server: StubServer, seed: JsonObject) {
    fun close() = Unit
}
