/*
 * Marks UiDelegate implementations that draw buttons, and adds no members.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.delegate.buttons

import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate

interface ButtonsUiDelegate : UiDelegate
