/*
 * Handler whose invoke ignores both the scope and the view model and returns at once.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.CoroutineScope

internal class PhotoControlViewModelEventHandler10(private val model: PhotoControlViewModel) {
    suspend fun invoke(coroutineScope: CoroutineScope) {

    }
}
