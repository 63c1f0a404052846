/*
 * Marks delegates that draw a support card, such as the chat card.
 */
package com.sysavik.delivery.courier.orders.details.ui.delegate.support

import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate

interface SupportCardUiDelegate : UiDelegate
