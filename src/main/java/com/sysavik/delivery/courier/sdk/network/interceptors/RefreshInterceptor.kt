/*
 * Refreshes an expired access token when a request comes back 401 and retries that request once
 * with the new token. intercept holds a shared lock during refresh, so concurrent 401s go through
 * one at a time. updateAuthenticationToken first checks whether another request already replaced
 * the token. If not, makeRefreshTokenRequest posts the stored refresh token to the OpenID Connect
 * token endpoint. The parsed tokens are saved before the retry; on failure the stored tokens are
 * cleared and the original 401 is returned.
 */
package com.sysavik.delivery.courier.sdk.network.interceptors

import com.sysavik.delivery.courier.authorization.data.AuthorizationImpl
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.network.model.KeycloakTokensResponse
import java.io.IOException
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class RefreshInterceptor(
    private val authorization: AuthorizationImpl,
    private val buildConfiguration: BuildConfiguration,
    private val json: Json
) : Interceptor {
    // Serializes token refreshes across concurrent requests
    private val lock: Any = Any()

    private suspend fun getAuthTokenHeader(): String {
        return StringBuilder()
            .append("Bearer ")
            .append(authorization.getAuthToken())
            .toString()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // Only a 401 is handled here; every other status, including 403, is returned untouched.
        val response: Response = chain.proceed(chain.request())
        return when (response.code) {
            401 -> synchronized(lock) {
                // The 401 is closed (its body kept for the caller), since OkHttp makes no further
                // request on this chain while a response is open.
                val refusedBody = response.peekBody(Long.MAX_VALUE)
                response.close()
                runBlocking {
                    updateAuthenticationToken(
                        chain = chain
                    ) { updated ->
                        if (updated) {
                            runBlocking {
                                makeOriginalRequest(
                                    chain = chain
                                )
                            }
                        } else {
                            // A failed refresh hands back the original 401 (now closed) rebuilt
                            // with the copied body. The caller sees the refusal rather than the
                            // token endpoint's reply.
                            response.newBuilder().body(refusedBody).build()
                        }
                    }
                }
            }

            else -> response
        }
    }

    /**
     * Rebuilds the request with the current stored token, replacing its old Authorization header,
     * and sends it through the rest of the chain.
     */
    private suspend fun makeOriginalRequest(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
            .newBuilder()
            .apply {
                header(
                    name = "Authorization",
                    value = getAuthTokenHeader()
                )
            }
            .build()
        return chain.proceed(
            request = request
        )
    }

    private suspend fun makeRefreshTokenRequest(chain: Interceptor.Chain): Response {
        val refreshToken: String = authorization.getRefreshToken()
        val refreshInit = FormBody.Builder()
            .add("client_id", Hosts.authClientId)
            .add("grant_type", "refresh_token")
            .add("refresh_token", refreshToken)
        val body = refreshInit.build()
        // The original request is reused as a template, so its other headers go along to the token
        // endpoint. The bearer header is dropped because the refresh token in the form body
        // authenticates this call.
        val request = chain.request().newBuilder().apply {
            url("${Hosts.authUrl}realms/${Hosts.authRealm}/protocol/openid-connect/token")
            removeHeader("Authorization")
            method("POST", body)
        }.build()

        val refreshTokenResponse = chain.proceed(request)

        if (refreshTokenResponse.isSuccessful.not()) {
            refreshTokenResponse.close()
        }

        // The timestamp is updated whether or not the endpoint accepted the refresh.
        authorization.updateRefreshTokenTimestamp()

        return refreshTokenResponse
    }

    private suspend fun updateAuthenticationToken(
        chain: Interceptor.Chain,
        onUpdated: (updated: Boolean) -> Response
    ): Response {
        val authHeader = chain.request().header("Authorization")

        // A different header means the token was already refreshed by another request
        return when (authHeader != getAuthTokenHeader()) {
            true -> onUpdated(true)
            false -> {
                val refreshTokenResponse = runBlocking {
                    makeRefreshTokenRequest(chain)
                }

                // Any non-2xx reply, an unparseable body or a literal JSON null gives null here,
                // and all of these count as a failed refresh.
                val tokens: KeycloakTokensResponse? = when (refreshTokenResponse.isSuccessful) {
                    true -> {
                        val bodyAsString =
                            refreshTokenResponse.peekBody(Long.MAX_VALUE).string()
                        try {
                            json.decodeFromString(KeycloakTokensResponse.serializer().nullable, bodyAsString)
                        } catch (e: Exception) {
                            null
                        }
                    }

                    false -> null
                }
                refreshTokenResponse.close()
                when (tokens != null) {
                    true -> {
                        // The new tokens must be stored before onUpdated, because
                        // makeOriginalRequest reads the token header from storage.
                        authorization.authorizationLocalRepository.updateTokens(
                            tokens.authToken,
                            tokens.refreshToken,
                            tokens.expiresIn
                        )
                        onUpdated(true)
                    }

                    false -> {
                        // The stored tokens are cleared, so later requests no longer carry a
                        // rejected token.
                        authorization.authorizationLocalRepository.clear()
                        onUpdated(false)
                    }
                }
            }
        }
    }
}
