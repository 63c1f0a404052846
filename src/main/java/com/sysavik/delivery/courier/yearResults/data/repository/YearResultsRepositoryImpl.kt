/*
 * Fetches year results through the API and returns only the response's content string.
 */
package com.sysavik.delivery.courier.yearResults.data.repository

import com.sysavik.delivery.courier.yearResults.remote.api.YearResultsApi

class YearResultsRepositoryImpl (
    private val api: YearResultsApi,
) {

    suspend fun getYearResults(): String = api.getYearResults().content
}
