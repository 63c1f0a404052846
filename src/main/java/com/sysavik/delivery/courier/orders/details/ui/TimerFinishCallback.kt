/*
 * Lets the view model receive timer expiry.
 */
package com.sysavik.delivery.courier.orders.details.ui

import com.sysavik.delivery.courier.orders.core.ui.utils.OnTimerFinishCallback

/**
 * Обновляет состояние экрана по окончании таймера
 */
internal class TimerFinishCallback(private val model: OrderDetailsViewModel) : OnTimerFinishCallback {

    override fun onFinish() {
        // Each finished timer triggers refreshState on the model.
        model.refreshState()
    }
}
