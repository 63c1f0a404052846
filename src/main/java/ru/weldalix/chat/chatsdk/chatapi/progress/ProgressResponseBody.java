/*
 * Wraps an OkHttp response body so that reading it reports download progress. On the first call,
 * source is wrapped once in a forwarding source that counts bytes and notifies a
 * FileDownloadListener after every read. Content type and length come straight from the wrapped
 * body.
 */
package ru.weldalix.chat.chatsdk.chatapi.progress;

import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.RealBufferedSource;

import ru.weldalix.chat.chatsdk.controller.file.FileDownloadListener;

public final class ProgressResponseBody extends ResponseBody {

    @Nullable
    public final FileDownloadListener progressListener;
    public final ResponseBody responseBody;
    /**
     * Built on the first source() call and then reused, so the byte count carries across calls.
     */
    public BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, FileDownloadListener progressListener) {
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public final MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public final long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public final BufferedSource source() {
        if (bufferedSource == null) {
            bufferedSource = (RealBufferedSource) Okio.buffer(new ForwardingSource(responseBody.source()) {
                // Running total of bytes read from this body.
                long totalBytesRead = 0;

                @Override
                public final long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // At end of stream read returns -1, which adds nothing, so the listener gets
                    // one more call with an unchanged total.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        // For example, after 4096 of 10000 bytes the call is onProgress(4096,
                        // 10000); when the length is unknown, contentLength gives -1 as the total.
                        progressListener.onProgress(totalBytesRead, responseBody.contentLength());
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
