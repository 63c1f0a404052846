package com.sysavik.delivery.courier.location.ui.model

/**
 * Navigation event with a single case, a singleton marking that the timer elapsed.
 */
sealed interface LocationScreenNavEvent {
    data object TimerElapsed : LocationScreenNavEvent
}
