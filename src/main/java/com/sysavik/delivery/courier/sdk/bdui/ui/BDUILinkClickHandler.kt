/*
 * Callback contract receiving a clicked link together with its text string.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui

public interface BDUILinkClickHandler {
    public fun handleClickOnLink(link: String, text: String)
}
