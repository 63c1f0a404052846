/*
 * Declares the courier analytics events for photo-control uploads: one start event and three
 * failure events. Each method carries its event name, its parameter keys and the COURIER tracker
 * in annotations. Calling code passes the photo type and shift id, plus an error message for
 * failures and, for HTTP errors, the status code as a string.
 */
package com.sysavik.delivery.courier.schedule.data.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.UseTrackers
import com.sysavik.delivery.courier.sdk.analytics.core.event.AnalyticsEvents

interface PhotoControlAnalyticsEvents : AnalyticsEvents {

    @UseTrackers(TrackerType.COURIER)
    @EventName("photo_control_start_upload_photo")
    fun startUploadPhoto(@Param("type") type: String?,
                         @Param("shift_id") shiftId: Long?)

    @UseTrackers(TrackerType.COURIER)
    @EventName("photo_control_photo_upload_failed")
    fun photoUploadFailed(@Param("type") type: String?,
                          @Param("shift_id") shiftId: Long?,
                          @Param("message") message: String?)

    /**
     * Differs from photoUploadFailed only by the extra http_code parameter, which takes the status
     * as a string; like every parameter in this interface, it may be null.
     */
    @UseTrackers(TrackerType.COURIER)
    @EventName("photo_control_photo_upload_http_exception")
    fun photoUploadHttpException(@Param("type") type: String?,
                                 @Param("shift_id") shiftId: Long?,
                                 @Param("http_code") httpCode: String?,
                                 @Param("message") message: String?)

    @UseTrackers(TrackerType.COURIER)
    @EventName("photo_control_photo_already_uploaded_error")
    fun photoAlreadyUploadedError(@Param("type") type: String?,
                                  @Param("shift_id") shiftId: Long?,
                                  @Param("message") message: String?)
}
