/*
 * Authorization screen events; KeycloakAuthorized carries the redirect URI as a string.
 */
package com.sysavik.delivery.courier.authorization.ui

sealed interface AuthorizationScreenEvent {

    data class KeycloakAuthorized(val uri: String) : AuthorizationScreenEvent
}
