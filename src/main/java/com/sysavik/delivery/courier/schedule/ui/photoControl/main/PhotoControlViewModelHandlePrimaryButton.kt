/*
 * Maps the view model's primaryAction with actionMapper and hands the result to
 * handleActionOnEntity; a null at either step skips the call.
 */
package com.sysavik.delivery.courier.schedule.ui.photoControl.main

import kotlinx.coroutines.CoroutineScope

internal class PhotoControlViewModelHandlePrimaryButton(private val model: PhotoControlViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        model.primaryAction?.let {
            model.actionMapper(it)?.let { ui -> model.handleActionOnEntity(ui) }
        }
    }
}
