/*
 * Passes each request through a wrapped HttpLoggingInterceptor but lowers its level to HEADERS for
 * multipart bodies, so those bodies are not logged in full. The previous level is then restored.
 */
package ru.weldalix.chat.chatsdk.chatapi.config.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorWrapper implements Interceptor {

    /**
     * Must be assigned before the first request; intercept reads and changes its level on every
     * call.
     */
    public HttpLoggingInterceptor loggingInterceptor;

    @Override
    public final Response intercept(Chain chain) throws IOException {
        HttpLoggingInterceptor.Level levelBeforeIntercepting = loggingInterceptor.getLevel();
        if (chain.request().body() instanceof MultipartBody) {
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        }
        Response response = loggingInterceptor.intercept(chain);
        // The level lives on the shared interceptor, so restoring it keeps later non-multipart
        // requests at the configured level.
        loggingInterceptor.setLevel(levelBeforeIntercepting);
        return response;
    }
}
