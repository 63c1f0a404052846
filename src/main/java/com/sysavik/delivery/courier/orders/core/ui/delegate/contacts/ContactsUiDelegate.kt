/*
 * Marker interface that adds nothing to UiDelegate, letting callers hold any contact-card delegate
 * under one type.
 */
package com.sysavik.delivery.courier.orders.core.ui.delegate.contacts

import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate

interface ContactsUiDelegate : UiDelegate {

}
