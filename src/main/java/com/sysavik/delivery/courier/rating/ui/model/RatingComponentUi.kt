/*
 * Holds one rating breakdown row: count earned out of total, with its code.
 */
package com.sysavik.delivery.courier.rating.ui.model

import androidx.compose.runtime.Immutable

@Immutable
data class RatingComponentUi(
    val title: String,
    val count: Int,
    val total: Int,
    val code: String
)
