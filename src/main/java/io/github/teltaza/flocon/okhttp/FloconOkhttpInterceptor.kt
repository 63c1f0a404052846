/*
 * OkHttp interceptor that sends each request down the chain unchanged and returns the chain's
 * response as is.
 */
package io.github.teltaza.flocon.okhttp

import okhttp3.Interceptor
import okhttp3.Response

class FloconOkhttpInterceptor(
    private val shouldLog: (chain: Interceptor.Chain) -> Boolean = { true }
) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }
}
