package com.sysavik.delivery.courier.orders.main.ui.analytics

import com.sysavik.delivery.courier.core.ui.analytics.BaseUiAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseUiListItemsAnalyticsEvents
import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents
import com.sysavik.delivery.courier.sdk.analytics.core.ScreenName

/**
 * Аналитика для экрана "Заказы".
 */
internal interface OrdersAnalyticsEvents :
    BaseViewModelAnalyticsEvents,
    BaseUiAnalyticsEvents,
    BaseUiListItemsAnalyticsEvents {

    /**
     * Название экрана "Заказы".
     */
    @get:ScreenName("orders")
    override val screen: String
}
