/*
 * Draws the loading spinner for an attachment: a fixed 24dp indicator centered in the enclosing
 * box, colored by whether the message is incoming.
 */
package com.sysavik.delivery.courier.chat.messages.ui.componets.attachment

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.chat.messages.ui.models.MessageUi
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

// Centered progress spinner for an attachment that is still loading; its color follows the message direction.
@Composable
internal fun BoxScope.LoadingStateContent(
    ui: MessageUi,
    modifier: Modifier
) {
    // The caller's modifier is passed through, and size and center alignment are added after it;
    // align works only because this is a BoxScope extension.
    val color = if (ui.isIncoming) {
        LocalDsColors.current.onSurface.disable
    } else {
        LocalDsColors.current.onPrimary.disable
    }
    DsCircularProgressIndicator(
        modifier.size(24.dp).align(Alignment.Center),
        color,
        3.dp
    )
}
