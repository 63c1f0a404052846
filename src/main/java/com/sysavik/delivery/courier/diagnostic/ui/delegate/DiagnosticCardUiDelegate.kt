/*
 * Gives subclasses one shared composable for drawing a diagnostic card. Each subclass implements
 * its inherited Content and calls BaseDiagnosticCard with its own title and click handler, so
 * their cards share the trailing arrow icon and large paddings.
 */
package com.sysavik.delivery.courier.diagnostic.ui.delegate

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardContent
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

abstract class DiagnosticCardUiDelegate : UiDelegate {

    @Composable
    fun BaseDiagnosticCard(title: String, onClick: () -> Unit) {
        // The arrow gets a null contentDescription, which marks it as decorative so screen readers
        // announce only the title.
        DsCardContent(
            title = title,
            trailingContent = {
                Icon(
                    imageVector = Icons.Filled.KeyboardArrowRight,
                    contentDescription = null
                )
            },
            paddings = DsPaddings.Large,
            onClick = onClick
        )
    }
}
