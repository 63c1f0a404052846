/*
 * Stores an analytics object and two nullable start timestamps, each null until a caller sets it.
 */
package com.sysavik.delivery.courier.core.ui.utils

import com.sysavik.delivery.courier.core.ui.analytics.BaseViewModelAnalyticsEvents

class LoadTimeMeter<DATA>(val analytics: BaseViewModelAnalyticsEvents) {
    var requestStartTimestamp: Long? = null
    var loadingStartTimestamp: Long? = null
}
