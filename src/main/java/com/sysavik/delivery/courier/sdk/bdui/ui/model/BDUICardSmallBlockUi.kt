/*
 * Renders a titled text block inside a full-width rectangular card. When copying is allowed, it
 * adds a copy icon that puts the text on the clipboard. Content chooses between two private
 * composables by the copy flag, and both apply the block's own paddings inside the card. The copy
 * path takes the clipboard and an optional click handler from composition locals and writes
 * through a composition-bound coroutine scope.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import android.content.ClipData
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ClipEntry
import androidx.compose.ui.platform.LocalClipboard
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.bdui.ui.LocalBDUICopyClickHandler
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBox
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import kotlinx.coroutines.launch

internal class BDUICardSmallBlockUi(
    private val title: String,
    private val text: String,
    private val paddings: DsPaddings,
    private val isAllowCopyText: Boolean,
    componentId: String,
) : BDUIComponentUi(componentId) {

    @Composable
    override fun Content() {
        // Card-level padding is fixed to VerticalLarge; the constructor paddings apply only to the
        // inner content.
        DsEmptyCardBox(
            modifier = Modifier.fillMaxWidth(),
            shape = RectangleShape,
            paddings = DsPaddings.VerticalLarge,
        ) {
            if (isAllowCopyText) CopyableContent() else SimpleContent()
        }
    }

    @Composable
    private fun CopyableContent() {
        val clipboard = LocalClipboard.current
        val scope = rememberCoroutineScope()
        val clickHandler = LocalBDUICopyClickHandler.current

        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = paddings.horizontalPadding,
                vertical = paddings.verticalPadding,
            )

        // Keyed on this component, scope, clipboard and handler, so the same callback survives
        // recomposition; title and text are vals of this instance, so keying on this covers them.
        val onCopyClick = remember<() -> Unit>(this, scope, clipboard, clickHandler) {
            {
                val clipData = ClipData.newPlainText("", text)
                // Setting the clip entry is a suspend call, so it runs in the scope; the handler
                // below is called without waiting for it to finish.
                scope.launch { clipboard.setClipEntry(ClipEntry(clipData)) }
                // When no handler is provided in composition, the text is still copied and only
                // this call is skipped.
                clickHandler?.handleCopyClick()
            }
        }

        DsCardSmallContent(
            title = title,
            text = text,
            iconRes = R.drawable.ic_copy_outline,
            onIconClick = onCopyClick,
            modifier = modifier,
        )
    }

    @Composable
    private fun SimpleContent() {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = paddings.horizontalPadding,
                vertical = paddings.verticalPadding,
            )

        DsCardSmallContent(
            title = title,
            text = text,
            modifier = modifier,
        )
    }
}
