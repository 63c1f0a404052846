package com.sysavik.delivery.courier.orders.details.ui.delegate.nextActionButton

import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate

/**
 * Кнопка быстрого перехода к умолчательному действию
 */
interface NextActionButtonUiDelegate: UiDelegate
