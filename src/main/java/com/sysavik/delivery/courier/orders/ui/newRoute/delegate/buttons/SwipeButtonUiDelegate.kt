/*
 * Draws a swipe-to-confirm button whose label may be followed by a live countdown. The label
 * string is built once at construction. If a timer flow is given, the label gets a separator and a
 * DsTimer is drawn after it in the same row. Completing the swipe calls the callback it was given.
 */
package com.sysavik.delivery.courier.orders.ui.newRoute.delegate.buttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.LocalContentAlpha
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.style.TextOverflow
import com.sysavik.delivery.courier.sdk.ds.components.buttons.swipe.DsSwipeableButton
import com.sysavik.delivery.courier.sdk.ds.components.text.ButtonText
import com.sysavik.delivery.courier.sdk.ds.components.timer.DsTimer
import com.sysavik.delivery.courier.sdk.ds.components.timer.textStyle.DsTimerTextStyle
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

class SwipeButtonUiDelegate(
    buttonText: String,
    private val onSwipe: () -> Unit,
    private val timerFlow: StateFlow<Long>?,
) : ButtonsUiDelegate {

    /**
     * Set only in init and read in Content, so a later change to the timer cannot change the
     * separator.
     */
    private var fullButtonText: String = ""

    init {
        // A separator is appended when the timer is shown after the text
        fullButtonText = buildString {
            append(buttonText)
            // With a timer, "Accept" becomes "Accept • ", and DsTimer then draws the remaining
            // time right after it; without a timer the label stays "Accept".
            timerFlow?.let { append(" \u2022 ") }
        }
    }

    @Composable
    override fun Content() {
        // Read once outside the content lambda so the label and the timer share the same color.
        val textColor = LocalDsColors.current.onPrimary.high
        DsSwipeableButton(
            content = { modifier ->
                Row(
                    modifier = modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The swipeable button supplies this alpha to its content. Applying it through
                    // graphicsLayer to both the label and the timer makes them fade together.
                    val contentAlpha = LocalContentAlpha.current
                    // The label stays on one line and is cut with an ellipsis rather than
                    // wrapping.
                    ButtonText(
                        text = fullButtonText,
                        color = textColor,
                        modifier = Modifier.graphicsLayer { alpha = contentAlpha },
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )

                    // Checks the same null condition as the separator in init, so the separator
                    // appears only when a timer is drawn after it.
                    timerFlow?.let {
                        DsTimer(
                            flow = timerFlow,
                            modifier = Modifier.graphicsLayer { alpha = contentAlpha },
                            color = textColor,
                            textStyle = DsTimerTextStyle.Button,
                        )
                    }
                }
            },
            onSwipe = onSwipe,
        )
    }
}
