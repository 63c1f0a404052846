/*
 * Accepts byte chunks through sendChunk and ignores them, keeping no state.
 */
package ru.weldalix.chat.chatsdk.chatapi.service

internal class LevitanStreamingServiceNOOP {

    fun sendChunk(bytes: ByteArray){}
}
