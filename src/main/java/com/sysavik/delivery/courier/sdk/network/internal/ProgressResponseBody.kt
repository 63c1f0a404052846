/*
 * Wraps a response body so that each chunk read from it posts a progress notification to the main
 * thread.
 */
package com.sysavik.delivery.courier.sdk.network.internal

import android.os.Handler
import android.os.Looper

import com.sysavik.delivery.courier.sdk.network.utils.DownloadProgressCallback

import okhttp3.MediaType
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

internal class ProgressResponseBody(
    private val delegate: ResponseBody,
    private val callback: DownloadProgressCallback,
) : ResponseBody() {

    private val handler = Handler(Looper.getMainLooper())

    override fun contentLength(): Long = delegate.contentLength()

    override fun contentType(): MediaType? = delegate.contentType()

    /**
     * Each call builds a new counting source over the delegate's source, and the buffer pulls from
     * it in chunks, so notifications follow read calls rather than single bytes.
     */
    override fun source(): BufferedSource {
        val countingSource = CountingSource(delegate.source())
        return countingSource.buffer()
    }

    private inner class CountingSource(delegate: BufferedSource) : ForwardingSource(delegate) {
        private val total = contentLength()

        override fun read(sink: Buffer, byteCount: Long): Long {
            val bytesRead = super.read(sink, byteCount)
            val progress = if (total <= 0) 0f else bytesRead.toFloat() / total
            // A notification is posted for every read, including any end-of-stream read that
            // returns -1.
            handler.post {
                callback.onProgress()
            }
            return bytesRead
        }
    }
}
