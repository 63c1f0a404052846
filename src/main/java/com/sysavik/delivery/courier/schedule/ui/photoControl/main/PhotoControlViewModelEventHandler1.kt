/*
 * Runs the view model's checkState from a coroutine; the passed scope is not used.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.CoroutineScope

internal class PhotoControlViewModelEventHandler1(private val model: PhotoControlViewModel) {
    suspend fun invoke(coroutineScope: CoroutineScope) {
        model.checkState()
    }
}
