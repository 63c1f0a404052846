package com.sysavik.delivery.courier.yearResults.ui.model

/**
 * The year-results page: the web page [url] and the courier's results [content] handed to it.
 */
data class YearResultEndpointUi(
    val url: String,
    val content: String,
)
