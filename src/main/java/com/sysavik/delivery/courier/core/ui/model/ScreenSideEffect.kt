/*
 * Marker interface for one-off screen events; it declares no members itself.
 */
package com.sysavik.delivery.courier.core.ui.model

interface ScreenSideEffect
