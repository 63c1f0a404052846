/*
 * Streams the bytes behind an Android content Uri as an upload body, reporting percentage progress
 * to an optional callback. Type, length and name come from the constructor when given; otherwise
 * they come from ContentResolver lookups. Type and length are cached after a successful lookup.
 */
package ru.weldalix.chat.chatsdk.chatapi.dto.request

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns

import java.io.IOException
import java.io.InputStream

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

import okio.BufferedSink

import ru.weldalix.chat.chatsdk.controller.AttachController

class ChatFileUploadUriRequest(
    private val contentResolver: ContentResolver,
    private val uri: Uri,
    private val listener: AttachController.FileUploadCallback?,
    private var contentType: MediaType?,
    private val name: String?,
    private var contentLength: Long?,
): ChatUploadRequest() {

    override fun contentType(): MediaType? {
        if (contentType == null){
            val givenType = contentResolver.getType(uri)
            // With no resolver type, octet-stream is returned uncached, so later calls ask again;
            // an unparseable type caches and returns null.
            if (givenType == null){
                return "application/octet-stream".toMediaTypeOrNull()
            }else {
                contentType = givenType.toMediaTypeOrNull()
            }
        }
        return contentType
    }

    override fun contentLength(): Long {
        if (contentLength == null) {
            contentResolver.query(uri, null, null, null, null)?.use {
                val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
                it.moveToFirst()
                contentLength = it.getLong(sizeIndex)
            }
        }
        // If the query yields no cursor, contentLength stays null and this assertion throws
        // NullPointerException.
        return contentLength!!
    }

    override fun getName(): String? {
        return name
            ?: contentResolver.query(uri, null, null, null, null)?.use {
                val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                it.moveToFirst()
                return@use it.getString(nameIndex)
            }
    }

    override fun writeTo(sink: BufferedSink) {
        val listener = listener
        val fileSize = contentLength()
        val buffer = ByteArray(2048)
        var stream: InputStream? = null
        var t: Throwable? = null
        var e: Exception? = null

        try {
            stream = contentResolver.openInputStream(uri)
            var transferredBytes: Long = 0
            do {
                // openInputStream can return null; the assertion then throws NullPointerException,
                // which lands in the Throwable branch and is rethrown without onError.
                val readBytes = stream!!.read(buffer)
                if (readBytes == -1) break
                transferredBytes += readBytes
                sink.write(buffer, 0, readBytes)
                // Progress is the share of the known size written so far: with a 5000-byte file,
                // the first 2048-byte chunk reports 40, the second 81 and the third 100.
                listener?.onProgressUpdate(
                    (transferredBytes.toFloat() / fileSize * 100).toInt()
                )
            } while (true)
            listener?.onFinish()
        } catch (caughtExc: IOException) { e = caughtExc }
          catch (caughtExc: SecurityException) { e = caughtExc}
          catch (throwable: Throwable){ t = throwable}
        // Read/access failures are reported to the listener and then rethrown; anything else is rethrown
        if (e != null) {
            // An IOException is rethrown as is, while a SecurityException is wrapped in a new
            // IOException; if onError itself throws, that throwable is rethrown instead.
            t = e as? IOException ?: IOException(e)
            try {
                e.printStackTrace()
                listener?.onError()
            }catch (throwable: Throwable) {
                t = throwable
            }
        }
        if (t != null) {
            try {
                stream?.close()
            } catch (ioThrowable: IOException) {
                ioThrowable.printStackTrace()
            }
            throw t
        } else {
            try {
                stream?.close()
            } catch (ioException: IOException) {
                ioException.printStackTrace()
            }
        }
    }
}
