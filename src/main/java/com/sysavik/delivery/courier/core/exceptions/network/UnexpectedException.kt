/*
 * Exposes a caller-given message through its own property, while the superclass receives none.
 */
package com.sysavik.delivery.courier.core.exceptions.network

class UnexpectedException(override val message: String?) : Exception()
