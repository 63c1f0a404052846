/*
 * Retrofit calls that fetch areas, either those intersecting a map rectangle on a given date or a
 * set looked up by ids.
 */
package com.sysavik.delivery.courier.schedule.remote.api

import com.sysavik.delivery.courier.schedule.remote.response.areas.AreaResponse
import com.sysavik.delivery.courier.schedule.remote.response.areas.AreasResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface AreasApi {

    /**
     * The date goes out unencoded, so the caller must pre-format it, and a null source drops that
     * parameter from the URL.
     */
    @GET("mobile-api/areas/intersects")
    suspend fun getAreas(
        @Query(value = "date", encoded = true) date: String,
        @Query("source") source: String?,
        @Query("right_upper_point") topRight: String,
        @Query("left_lower_point") bottomLeft: String
    ): List<AreaResponse>

    @GET("mobile-api/areas")
    suspend fun getAreasByIds(@Query("area_ids") areaIds: List<Long>): AreasResponse
}
