/*
 * Retrofit declarations for the Keycloak OpenID Connect token and logout endpoints. Every call is
 * a form-encoded POST whose realm path segment defaults to Hosts.authRealm. Both token calls
 * return the parsed body, so a non-2xx reply surfaces as an exception, while logout returns the
 * raw Response for the caller to check.
 */
package com.sysavik.delivery.courier.authorization.remote.api

import com.sysavik.delivery.courier.sdk.network.Hosts
import com.sysavik.delivery.courier.sdk.network.model.KeycloakTokensResponse
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface AuthorizationKeycloakApi {

    /**
     * Uses the same token endpoint as refreshAccessToken, but here the caller passes the code,
     * PKCE verifier, grant type and redirect URI, which must match the original authorization
     * request.
     */
    @FormUrlEncoded
    @POST("realms/{realm}/protocol/openid-connect/token")
    suspend fun auth(
        @Field("code") code: String,
        @Field("code_verifier") codeVerifier: String,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String,
        @Field("redirect_uri") redirectUri: String,
        @Path("realm") realm: String = Hosts.authRealm,
    ): KeycloakTokensResponse

    /**
     * метод используется для обновления Access-токена
     */
    @FormUrlEncoded
    @POST("realms/{realm}/protocol/openid-connect/token")
    suspend fun refreshAccessToken(
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String,
        @Field("grant_type") grantType: String = "refresh_token",
        @Path("realm") realm: String = Hosts.authRealm,
    ): KeycloakTokensResponse

    /**
     * метод используется для логаута
     */
    @FormUrlEncoded
    @POST("realms/{realm}/protocol/openid-connect/logout")
    suspend fun logout(
        @Header("Authorization") accessToken: String,
        @Field("refresh_token") refreshToken: String,
        @Field("client_id") clientId: String,
        @Path("realm") realm: String = Hosts.authRealm,
    ): Response<Unit>

}
