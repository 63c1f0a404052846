package com.sysavik.delivery.courier.core.ui.delegate

import androidx.compose.runtime.Composable

/**
 * ui delegate
 */
interface UiDelegate {
    
    /**
     * компонент, используемый для отрисовки
     */
    @Composable
    fun Content()
}
