package com.sysavik.delivery.courier.core.ui.utils

import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents

class LoadTimeMeter<DATA : Any>(private val analytics: BaseViewModelAnalyticsEvents) {
    /**
     * Null means no start time has been recorded yet.
     */
    private var requestStartTimestamp: Long? = null
    private var loadingStartTimestamp: Long? = null
}
