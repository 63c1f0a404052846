/*
 * Contract for models with a selected flag, read by findSelected.
 */
package com.sysavik.delivery.courier.core.model

interface DataWithSelect {
    val selected: Boolean
}
