package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Loops until the calling coroutine is cancelled; the delays are where cancellation lands.
 */
internal suspend fun PhotoControlViewModel.initCheckStateLoop() {
    // Проверка состояния каждые 5 секунд, начиная после первой задержки
    coroutineScope {
        delay(5000)
        while (true) {
            checkState()
            delay(5000)
        }
    }
}
