/*
 * An action that does nothing, for callers that need one.
 */
package com.sysavik.delivery.courier.core.ui.components

private class NoOpAction : (() -> Unit) {

    override fun invoke() {
    }
}
