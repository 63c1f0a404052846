/*
 * An exception whose message is always "Missing location permissions".
 */
package com.sysavik.delivery.courier.location.presentation.utils

class MissingLocationPermissions : Exception("Missing location permissions") {
    override val message: String = "Missing location permissions"
}
