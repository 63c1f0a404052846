/*
 * Callback contract for a copy click, taking no arguments and returning nothing.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui

public interface BDUICopyClickHandler {
    public fun handleCopyClick()
}
