/*
 * Wraps a request body so that uploads report progress to the main thread as a fraction of the
 * declared length.
 */
package com.sysavik.delivery.courier.sdk.network.internal

import android.os.Handler
import android.os.Looper

import com.sysavik.delivery.courier.sdk.network.utils.UploadProgressCallback

import okhttp3.MediaType
import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

internal class ProgressRequestBody(
    private val delegate: RequestBody,
    private val callback: UploadProgressCallback
) : RequestBody() {

    private val handler = Handler(Looper.getMainLooper())

    override fun contentLength(): Long = delegate.contentLength()

    override fun contentType(): MediaType? = delegate.contentType()

    /**
     * A new counting sink for each write means a retried upload counts from zero, and flush pushes
     * the last buffered bytes through the counter before returning, so the final fraction is
     * reported.
     */
    override fun writeTo(sink: BufferedSink) {
        val countingSink = CountingSink(sink)
        val bufferedSink = countingSink.buffer()
        delegate.writeTo(bufferedSink)
        bufferedSink.flush()
    }

    private inner class CountingSink(delegate: BufferedSink) : ForwardingSink(delegate) {
        private val total = contentLength()
        private var uploaded = 0L

        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            uploaded += byteCount
            // An unknown length of -1 or an empty body posts nothing; otherwise 256 of 1000 bytes,
            // for example, posts 0.256.
            if (total <= 0L) return
            val progress = uploaded.toFloat() / total
            handler.post {
                callback.onProgress(progress)
            }
        }
    }
}
