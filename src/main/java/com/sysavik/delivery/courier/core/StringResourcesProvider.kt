/*
 * Declares a synchronous lookup that returns a String for an integer resId.
 */
package com.sysavik.delivery.courier.core

interface StringResourcesProvider {

    fun getString(resId: Int): String
}
