/*
 * Contract for models with an id of type T, read by mapToIds and the id lookups.
 */
package com.sysavik.delivery.courier.core.model

interface DataWithId<T> {
    val id: T
}
