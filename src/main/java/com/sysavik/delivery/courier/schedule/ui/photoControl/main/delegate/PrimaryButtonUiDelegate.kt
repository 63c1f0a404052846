package com.sysavik.delivery.courier.schedule.ui.photoControl.main.delegate

import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate

/**
 * Интерфейс [UiDelegate] для отрисовки основной кнопки экрана фотоконтроля.
 */
interface PrimaryButtonUiDelegate : UiDelegate
