package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

import com.sysavik.delivery.courier.core.ui.viewModel.BaseModelSideEffect

/**
 * Вспомогательная функция, отображающая сайд-эффект [BaseModelSideEffect.ShowError] ошибки.
 *
 * @param state Состояние Snackbar.
 * @param sideEffect Сайд-эффект.
 * @param duration Длительность отображения сообщения.
 */
suspend fun showErrorSnackbar(
    state: SnackbarHostState,
    sideEffect: BaseModelSideEffect,
    duration: SnackbarDuration,
) {
    // Throws ClassCastException for any effect other than ShowError. Suspends until the snackbar
    // is dismissed or times out.
    state.showSnackbar(
        message = (sideEffect as BaseModelSideEffect.ShowError).message,
        duration = duration,
    )
}
