/*
 * Two singleton events that mark the location screen's creation and disposal.
 */
package com.sysavik.delivery.courier.location.ui.model

sealed interface LocationScreenEvent {
    data object OnCreate : LocationScreenEvent
    data object OnDispose : LocationScreenEvent
}
