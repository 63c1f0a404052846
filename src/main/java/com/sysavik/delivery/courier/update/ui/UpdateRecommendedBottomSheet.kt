/*
 * Shows a bottom sheet that recommends updating the app, with a primary button that opens the
 * app's store listing and a secondary "not now" button. UpdateRecommendedBottomSheet builds the
 * store action and passes it down. UpdateRecommendedScreen places a title, message and the buttons
 * inside DsBottomSheet. UpdateButtons only forwards clicks to the callbacks it receives, so the
 * screen can be previewed or reused without starting activities.
 */
package com.sysavik.delivery.courier.update.ui

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.style.DsMainButtonStyle

@Composable
public fun UpdateRecommendedBottomSheet(
    onNotNow: () -> Unit
) {
    // The context is read here during composition and captured by the click lambda, because
    // composition locals cannot be read inside a plain callback.
    val ctx = LocalContext.current
    // The refresh action opens the store and then also calls onNotNow, so the sheet is dismissed
    // once the store screen has been started.
    UpdateRecommendedScreen(
        onRefresh = {
            val intent = Intent("android.intent.action.VIEW").apply {
                setData(Uri.parse("market://details?id=com.sysavik.delivery.courier"))
            }
            ctx.startActivity(intent)
            onNotNow()
        },
        onNotNow = onNotNow
    )
}

@Composable
public fun UpdateRecommendedScreen(
    onRefresh: () -> Unit,
    onNotNow: () -> Unit
) {
    // The title and the message above the two buttons.
    DsBottomSheet(
        title = { UpdateRecommendedBottomSheetTitle() },
        content = { UpdateRecommendedBottomSheetMessage() },
    ) {
        UpdateButtons(onRefresh, onNotNow)
    }
}

@Composable
public fun UpdateButtons(
    onRefresh: () -> Unit,
    onNotNow: () -> Unit
) {
    // The buttons are stacked with a 16dp gap between them.
    Column(
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        DsMainButton(
            onClick = onRefresh,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.button_refresh),
        )

        // The outline style keeps "not now" visually secondary to the filled refresh button.
        DsMainButton(
            onClick = onNotNow,
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.button_not_now),
            style = DsMainButtonStyle.OutlinePrimary
        )
    }
}
