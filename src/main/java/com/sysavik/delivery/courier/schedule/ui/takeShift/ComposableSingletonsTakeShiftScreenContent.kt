/*
 * Defines three fixed composable lambdas for the take-shift screen: a chat icon, a snackbar host
 * and a message caption. None of them holds state. Each reads only composition locals and
 * resources at the moment it is invoked, so the theme or locale in force at the call site decides
 * its colours and text. The snackbar lambda draws nothing of its own and only shows the messages
 * queued on the state its caller passes in.
 */
package com.sysavik.delivery.courier.schedule.ui.takeShift

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.LocalContentColor
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * The null contentDescription leaves the icon without a spoken label for accessibility services.
 */
internal val lambda_1903925967: @Composable RowScope.() -> Unit = {
    Icon(
        painter = painterResource(id = R.drawable.ic_chat_outline),
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        // Falls back to the theme colour when no content colour is provided
        tint = LocalContentColor.current ?: LocalDsColors.current.onSurface.high,
    )
}

internal val lambda_2071077859: @Composable (SnackbarHostState) -> Unit = { snackbarHostState ->
    DsSnackbarHost(
        snackbarHostState = snackbarHostState,
    )
}

/**
 * The caption fills the available width and is limited to three lines.
 */
internal val lambda_514346666: @Composable () -> Unit = {
    CaptionText(
        text = stringResource(id = R.string.take_shift__message),
        modifier = Modifier.fillMaxWidth(),
        maxLines = 3,
        color = LocalDsColors.current.onSurface.strong,
    )
}
