/*
 * Shows a full-screen notice that the app must be updated before it can be used, and lets the user
 * open the store listing. UpdateRequiredScreen wraps the content with back handling: pressing back
 * closes the whole task instead of returning to an earlier screen. UpdateRequiredScreenContent
 * holds no state and can be rendered without that back behaviour.
 */
package com.sysavik.delivery.courier.update.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H6Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
internal fun UpdateRequiredScreen() {
    val context = LocalContext.current
    // Enabled permanently, so back never pops navigation here; if the context is not an Activity,
    // the safe cast yields null and back does nothing.
    BackHandler(enabled = true) {
        (context as? Activity)?.finishAffinity()
    }
    UpdateRequiredScreenContent()
}

@Composable
internal fun UpdateRequiredScreenContent() {
    // TopStart only places unaligned children; the column below overrides it with its own align,
    // so the content sits in the centre of the padded area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalDsColors.current.surface.default, RectangleShape)
            .padding(16.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.Start,
            modifier = Modifier.align(Alignment.Center),
        ) {
            // The logo is a classic ImageView drawn inside Compose; the factory runs once, so the
            // drawable is set at creation and never updated.
            AndroidView(
                factory = { context ->
                    ImageView(context).apply {
                        setImageResource(R.drawable.ic_sysavik_logo)
                    }
                },
                modifier = Modifier.align(Alignment.CenterHorizontally),
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                H6Text(
                    text = stringResource(id = R.string.update__title),
                    modifier = Modifier.fillMaxWidth(),
                )
                // Capped at three lines so a long translation cannot push the button off screen.
                Body1Text(
                    text = stringResource(id = R.string.update__message__service_available),
                    modifier = Modifier.fillMaxWidth(),
                    maxLines = 3,
                    color = LocalDsColors.current.onSurface.strong,
                )
            }

            val context = LocalContext.current
            // The click builds a view intent from this composable's own context, which is the same
            // context the back handler casts.
            DsMainButton(
                onClick = {
                    // Opens the app's page in the store so the user can update
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.sysavik.delivery.courier"),
                        ),
                    )
                },
                text = stringResource(R.string.button_refresh),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
