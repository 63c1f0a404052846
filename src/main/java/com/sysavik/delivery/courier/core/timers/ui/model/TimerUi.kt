/*
 * Display model of a timer: its visual state and an optional title.
 */
package com.sysavik.delivery.courier.core.timers.ui.model

data class TimerUi(
    val state: TimerStateUi,
    val title: String?
)
