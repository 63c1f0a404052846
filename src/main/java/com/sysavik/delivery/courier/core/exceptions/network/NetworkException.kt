/*
 * Connectivity failures as singleton objects with no message, told apart by which object is
 * thrown.
 */
package com.sysavik.delivery.courier.core.exceptions.network

abstract class NetworkException : Exception() {
    data object BadInternet : NetworkException()
    data object NoInternet : NetworkException()
    data object Timeout : NetworkException()
    data object Undefined : NetworkException()
}
