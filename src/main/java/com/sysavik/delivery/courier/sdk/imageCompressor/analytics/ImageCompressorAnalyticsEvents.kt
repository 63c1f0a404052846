/*
 * Declares the two analytics events sent by the image compressor, both routed to the COURIER
 * tracker: a start event with the original byte length, and a finish event with the final length
 * and the number of completed passes.
 */
package com.sysavik.delivery.courier.sdk.imageCompressor.analytics

import com.sysavik.delivery.courier.sdk.analytics.core.EventName
import com.sysavik.delivery.courier.sdk.analytics.core.Param
import com.sysavik.delivery.courier.sdk.analytics.core.TrackerType
import com.sysavik.delivery.courier.sdk.analytics.core.UseTrackers
import com.sysavik.delivery.courier.sdk.analytics.core.event.AnalyticsEvents

interface ImageCompressorAnalyticsEvents : AnalyticsEvents {
    @EventName("image_compress_started")
    @UseTrackers(TrackerType.COURIER)
    fun imageCompressStarted(@Param("file_length") fileLength: Long)

    @EventName("image_compress_finished")
    @UseTrackers(TrackerType.COURIER)
    fun imageCompressFinished(@Param("file_length") fileLength: Long, @Param("iterator") iterator: Int)
}
