/*
 * Contract for exchanging an authorization code and exposing the authorization URI.
 */
package com.sysavik.delivery.courier.core.authorization.domain.interactor

interface AuthorizationInteractor {
    suspend fun authorize(code: String): Any?
    val authUri: String
}
