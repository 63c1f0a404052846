/*
 * Serializable model of one rating component: points scored out of a maximum, which is read from
 * the max_points key into total.
 */
package com.sysavik.delivery.courier.rating.remote.response

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RatingComponentResponse(
    val title: String,
    /**
     * Кол-во набранных баллов
     */
    val points: Int,
    /**
     * Максимальное кол-во баллов
     */
    @SerialName("max_points")
    val total: Int,
    val code: String,
)
