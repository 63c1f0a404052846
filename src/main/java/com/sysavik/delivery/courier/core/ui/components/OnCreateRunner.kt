/*
 * Calls onCreate once, directly on the calling coroutine, then returns.
 */
package com.sysavik.delivery.courier.core.ui.components

private suspend fun runOnCreate(
    onCreate: () -> Unit
) {
    onCreate()
}
