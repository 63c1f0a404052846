/*
 * Draws a centered alert dialog with an optional title, a message and one or two buttons, using
 * the design system colors and typography. The public DsAlertDialog reads a DsAlertDialogState and
 * composes the dialog only while isShow is true. Dismissing sets isShow back to false, then calls
 * onDismiss. The internal overload has no state and shows the dialog whenever it is composed. Both
 * delegate to DsAlertDialogImpl, which picks the button layout from which labels are non-blank.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.style.DsMainButtonStyle
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsTypography

/**
 * Dialog width in dp, kept as a Float and turned into dp where used; the column width and the
 * button minimum-width formula both depend on it.
 */
private val DialogWidth = 300f

@Composable
fun DsAlertDialog(
    state: DsAlertDialogState,
    onPositiveClick: () -> Unit,
    onNegativeClick: (() -> Unit)?,
    onDismiss: () -> Unit = {}
) {
    // Reading isShow here makes this composable track it, so changing it on the state shows or
    // hides the dialog on the next recomposition.
    if (state.isShow) {
        state.apply {
            DsAlertDialogImpl(
                message = message.orEmpty(),
                title = title,
                positiveButtonText = positiveButtonText,
                negativeButtonText = negativeButtonText,
                onDismissRequest = {
                    isShow = false
                    onDismiss()
                },
                onPositiveClick = onPositiveClick,
                onNegativeClick = onNegativeClick,
            )
        }
    }
}

@Composable
private fun DsAlertDialogImpl(
    message: String,
    title: String?,
    positiveButtonText: String?,
    negativeButtonText: String?,
    onDismissRequest: () -> Unit,
    onPositiveClick: () -> Unit,
    onNegativeClick: (() -> Unit)?,
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties()
    ) {
        // The window comes from the content view's parent; if that parent is not a
        // DialogWindowProvider the window is null and the dim change below does nothing.
        val window = (LocalView.current.parent as? DialogWindowProvider)?.window
        // Removes the background dimming behind the dialog window.
        SideEffect { window?.setDimAmount(0F) }

        Column(
            modifier = Modifier
                .width(DialogWidth.dp)
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(LocalDsColors.current.surface.default)
        ) {
            // A null, empty or whitespace-only title leaves the title out, so the message sits at
            // the top.
            if (!title.isNullOrBlank()) {
                Text(
                    modifier = Modifier.padding(bottom = 12.dp),
                    text = title,
                    textAlign = TextAlign.Center,
                    style = LocalDsTypography.current.h7.copy(
                        color = LocalDsColors.current.onSurface.high,
                    ),
                )
            }

            Text(
                modifier = Modifier.padding(horizontal = 24.dp),
                text = message,
                textAlign = TextAlign.Center,
                style = LocalDsTypography.current.body2
                    .copy(color = LocalDsColors.current.onSurface.strong),
            )

            BoxWithConstraints(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp)
            ) {
                // Half the gap between the nominal dialog width and the width this box receives.
                // With the full 300 dp column, the 16 dp side padding leaves 268 dp, so minWidth
                // is (300 - 268) / 2 = 16 dp.
                val minWidth = remember(DialogWidth.dp, maxWidth) {
                    (DialogWidth.dp - maxWidth) / 2
                }
                // Two buttons appear only when both labels are non-blank. The negative button runs
                // its callback and then dismisses, while the positive one only runs
                // onPositiveClick.
                if (!positiveButtonText.isNullOrBlank() && !negativeButtonText.isNullOrBlank()) {
                    Row {
                        DsMainButton(
                            modifier = Modifier
                                .defaultMinSize(minWidth = minWidth)
                                .weight(1f),
                            style = DsMainButtonStyle.Secondary,
                            text = negativeButtonText,
                            onClick = {
                                onNegativeClick?.invoke()
                                onDismissRequest()
                            },
                        )

                        Spacer(modifier = Modifier.width(12.dp))

                        DsMainButton(
                            modifier = Modifier
                                .defaultMinSize(minWidth = minWidth)
                                .weight(1f),
                            style = DsMainButtonStyle.Primary,
                            text = positiveButtonText,
                            onClick = onPositiveClick,
                        )
                    }
                } else {
                    // A single button covers every other case and is styled Primary even when it
                    // carries the negative label.
                    DsMainButton(
                        modifier = Modifier.defaultMinSize(minWidth = minWidth),
                        style = DsMainButtonStyle.Primary,
                        text = remember {
                            // The label is the positive text if it is non-blank, otherwise the
                            // negative text if it is non-blank, otherwise empty. Because remember
                            // has no keys, the first result is kept across recompositions. With
                            // positive "" and negative "Cancel", the button shows Cancel and its
                            // click calls onNegativeClick, which does nothing if that callback is
                            // null.
                            positiveButtonText?.takeIf { it.isNotBlank() }
                                ?: negativeButtonText?.takeIf { it.isNotBlank() }
                        }.orEmpty(),
                        onClick = {
                            (onPositiveClick.takeIf { !positiveButtonText.isNullOrBlank() }
                                ?: onNegativeClick)
                                ?.invoke()
                        },
                    )
                }
            }
        }
    }
}

/**
 * Because rememberSaveable uses DsAlertDialogState.Saver, the title, texts and visibility come
 * back after activity recreation instead of resetting to a hidden dialog.
 */
@Composable
internal fun rememberDsAlertDialogState(): DsAlertDialogState = rememberSaveable(
    saver = DsAlertDialogState.Saver
) { DsAlertDialogState() }

/**
 * Takes plain values and has no title; the caller decides when it is composed and what dismissal
 * does.
 */
@Composable
internal fun DsAlertDialog(
    message: String,
    positiveButtonText: String,
    negativeButtonText: String,
    onDismissRequest: () -> Unit,
    onPositiveClick: () -> Unit,
    onNegativeClick: (() -> Unit)?,
) {
    DsAlertDialogImpl(
        message = message,
        title = null,
        positiveButtonText = positiveButtonText,
        negativeButtonText = negativeButtonText,
        onDismissRequest = onDismissRequest,
        onPositiveClick = onPositiveClick,
        onNegativeClick = onNegativeClick
    )
}
