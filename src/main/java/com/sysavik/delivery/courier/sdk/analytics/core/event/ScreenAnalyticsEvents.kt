package com.sysavik.delivery.courier.sdk.analytics.core.event

import com.sysavik.delivery.courier.sdk.analytics.core.ScreenName

/**
 * События аналитики, привязанные к экрану, с которого они инициируются
 */
interface ScreenAnalyticsEvents : AnalyticsEvents {

    /**
     * Читаемое наименование экрана
     */
    @get:ScreenName
    val screen: String
}
