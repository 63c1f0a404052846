/*
 * Runs an OAuth authorization-code sign-in with PKCE and a state check. Reading authUri creates a
 * fresh random code verifier and state and keeps both in fields. It returns the login URL carrying
 * that state and the SHA-256 challenge of the verifier. authorize must come after that read: it
 * takes the redirect URL, checks its state against the stored one, exchanges the code and verifier
 * for tokens and saves them locally.
 */
package com.sysavik.delivery.courier.authorization.domain.internal

import android.net.Uri
import android.util.Base64

import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationLocalRepositoryImpl
import com.sysavik.delivery.courier.authorization.data.repository.AuthorizationRemoteRepositoryImpl
import com.sysavik.delivery.courier.core.authorization.domain.interactor.AuthorizationInteractor
import com.sysavik.delivery.courier.core.model.BuildConfiguration
import com.sysavik.delivery.courier.sdk.network.Hosts

import java.security.MessageDigest
import java.security.SecureRandom

class AuthorizationInteractorImpl(
    private val authorizationRemoteRepository: AuthorizationRemoteRepositoryImpl,
    private val authorizationLocalRepository: AuthorizationLocalRepositoryImpl,
    private val buildConfiguration: BuildConfiguration
    ) : AuthorizationInteractor {

    /**
     * Overwritten on each authUri read along with state, so only the most recent login URL can be
     * completed.
     */
    private var codeVerifier = "code_verifier"

    private var state: String? = null

    override suspend fun authorize(url: String) {
        val uri = Uri.parse(url)
        // Throws IllegalArgumentException if no authUri read is pending, including a replayed
        // redirect, since state is cleared below.
        val expectedState = requireNotNull(state)
        require(uri.getQueryParameter("state") == expectedState)
        // Clearing state before the token request means a redirect is accepted once, even if the
        // exchange then fails.
        state = null
        val code = requireNotNull(uri.getQueryParameter("code"))
        val tokenBundle = authorizationRemoteRepository.getAuthorizationTokens(code, codeVerifier)

        val accessToken = tokenBundle.accessToken
        val refreshToken = tokenBundle.refreshToken
        val accessTokenLifeTime = tokenBundle.accessTokenLifeTime
        authorizationLocalRepository.updateTokens(accessToken, refreshToken, accessTokenLifeTime)
    }

    override val authUri: String
        get() {
            // PKCE: a new random code verifier and its SHA-256 code challenge
            val secureRandom = SecureRandom()
            // 32 random bytes encode to a 43-character unpadded base64url verifier.
            val bytes = ByteArray(32)
            secureRandom.nextBytes(bytes)
            codeVerifier = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            val stateBytes = ByteArray(16)
            secureRandom.nextBytes(stateBytes)
            val newState = Base64.encodeToString(stateBytes, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
            state = newState
            val originalUrl = "realms/${Hosts.authRealm}/protocol/openid-connect/auth"
            val uri = Uri.parse(originalUrl)
            val builder = uri.buildUpon().appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", Hosts.authClientId)
                .appendQueryParameter("state", newState)
                .appendQueryParameter("scope", "openid profile")
            val digest = MessageDigest.getInstance("SHA-256")
            val codeChallengeBytes =
                digest.digest(codeVerifier.toByteArray(Charsets.UTF_8))
            val codeChallenge = Base64.encodeToString(
                codeChallengeBytes,
                Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING
            )
            return builder
                .appendQueryParameter("code_challenge", codeChallenge)
                .appendQueryParameter("code_challenge_method", "S256")
                .build()
                .toString()
                .let { Hosts.authUrl.plus(it) }
                .plus("&redirect_uri=${Hosts.courierUrl}/redirect")
        }
}
