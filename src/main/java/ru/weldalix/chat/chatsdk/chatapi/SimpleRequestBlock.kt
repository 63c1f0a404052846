/*
 * Runs a suspending request and turns its outcome into a Result: values become success, and HTTP,
 * JSON-parsing and I/O exceptions become ChatApiFailureError failures.
 */
package ru.weldalix.chat.chatsdk.chatapi

import com.google.gson.JsonSyntaxException

import java.io.IOException

import kotlin.Result

import retrofit2.HttpException

import ru.weldalix.chat.chatsdk.chatapi.model.ChatApiFailureError

internal class SimpleRequestBlock<R>(
    private val impl: ChatApiImpl,
    private val request: suspend () -> R,
) {

    suspend fun run(): Result<R> {
        try {
            return Result.success(request())
        } catch (e: HttpException) {
            // With a response, getErrorFromResponse decodes it, falling back to a wrapped
            // IOException naming the response when that yields null; without one, the
            // HttpException itself is wrapped.
            return e.response()
                ?.let { response ->
                    val error = ChatApiImpl.getErrorFromResponse(response)
                        ?: ChatApiFailureError.Exception(IOException("Unexpected response $response"))
                    Result.failure<R>(error)
                }
                ?: Result.failure<R>(ChatApiFailureError.Exception(e))

        } catch (e: JsonSyntaxException) {
            // Exceptions of any other type are not caught here and reach the caller.
            return Result.failure<R>(ChatApiFailureError.Exception(e))
        } catch (e: IOException) {
            return Result.failure<R>(ChatApiFailureError.Exception(e))
        }
    }
}
