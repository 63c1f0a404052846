/*
 * Shows an informer placeholder list for a key that arrives as a string and is resolved into an
 * Informer.PlaceholderKey once, when the object is built.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.core.communications.domain.model.communication.Informer
import com.sysavik.delivery.courier.core.communications.ui.informer.InformerListPlaceholder

/**
 * Информер описывающий проблему и показывающий варианты решения
 *
 * @property placeholderKey - Ключ информера
 * @see Informer
 */
internal class BDUIInformerPlaceholderUi(
    key: String
) : BDUIComponentUi() {

    /**
     * This is resolved in the constructor, so every recomposition reuses the same key.
     * Informer.PlaceholderKey.get decides what an unknown string maps to.
     */
    val placeholderKey = Informer.PlaceholderKey.get(key)

    @Composable
    override fun Content() {
        // Only the width is set here, and no paddings are applied to the placeholder list.
        val modifier = Modifier.fillMaxWidth()
        InformerListPlaceholder(
            placeholderKey = placeholderKey,
            modifier = modifier
        )
    }
}
