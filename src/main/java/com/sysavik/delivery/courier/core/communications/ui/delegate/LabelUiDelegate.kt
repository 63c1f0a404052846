package com.sysavik.delivery.courier.core.communications.ui.delegate

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.communications.ui.model.LabelUi
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.label.DsLabel

/**
 * [UiDelegate] для лейбла с переданным [labelUI]
 *
 * Позволяет изолировать логику отдельного лейбла от экрана на котором он использован
 */
open class LabelUiDelegate(
    private val labelUI: LabelUi,
) : UiDelegate {
    @Composable
    override fun Content() {
        DsLabel(
            text = labelText,
            style = labelUI.level.style
        )
    }

    @VisibleForTesting
    open val labelText: String
        @Composable get() = labelUI.text
}
