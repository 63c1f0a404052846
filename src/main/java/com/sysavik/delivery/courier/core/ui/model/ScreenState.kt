package com.sysavik.delivery.courier.core.ui.model

/**
 * состояние экрана
 *
 * @param data данные, с которыми работает экран
 * @param isLoading состояние загрузки - используется при инициализации экрана
 * @param isSendingRequest состояние запроса - используется при отправке значений
 * @param isSilentRequest признак, не отображающий индикатор загрузки при отправке запроса
 * @param exception ошибка при инициализации экрана
 * @param requestError ошибка при отправке запроса
 */
data class ScreenState<T>(
    val data: T,
    val isLoading: Boolean = true,
    val isSendingRequest: Boolean = false,
    val isSilentRequest: Boolean = false,
    val exception: Throwable? = null,
    val requestError: Throwable? = null
)
