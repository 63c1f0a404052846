/*
 * Contract for models with a type of T, matched by findByType and filterByType.
 */
package com.sysavik.delivery.courier.core.model

interface DataWithType<T> {
    val type: T
}
