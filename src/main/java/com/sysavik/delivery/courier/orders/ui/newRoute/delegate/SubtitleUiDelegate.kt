/*
 * Draws a subtitle as body text. On each composition it asks the provider for the string with the
 * current Android context, so the text can come from resources.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.delegate

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.sysavik.delivery.courier.core.ui.delegate.UiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text

class SubtitleUiDelegate(
    private val subtitleProvider: (Context) -> String,
) : UiDelegate {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        Body2Text(text = subtitleProvider(context))
    }
}
