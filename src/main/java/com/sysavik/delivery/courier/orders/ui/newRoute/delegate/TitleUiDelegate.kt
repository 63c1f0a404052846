/*
 * Draws a title as H5 text. On each composition it builds the string from the current context
 * through the provider.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.delegate

import android.content.Context
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.text.H5Text

class TitleUiDelegate(
    private val titleProvider: (Context) -> String,
) : UiDelegate {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        // Full width with start alignment keeps short and long titles on the same left edge.
        H5Text(
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
            text = titleProvider(context),
        )
    }
}
