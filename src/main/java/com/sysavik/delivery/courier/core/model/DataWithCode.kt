/*
 * Contract for models carrying a string code, whatever T is.
 */
package com.sysavik.delivery.courier.core.model

interface DataWithCode<T> {
    val code: String
}
