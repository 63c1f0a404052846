/*
 * UI-side pair of total and remaining counts, filled in by CounterUiMapper.
 */
package com.sysavik.delivery.courier.core.commonUiModel.model

data class CounterUi(
    val total: Int,
    val remaining: Int
)
