/*
 * Exception with no message or cause, so only its type distinguishes it.
 */
package com.sysavik.delivery.courier.core.exceptions

class RouteFinishException : Exception()
