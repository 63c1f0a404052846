/*
 * Shows a count of seconds as a clock string in a Row, with each character drawn through
 * DsTimerAnimation. The StateFlow overloads collect the flow as Compose state, so each new emitted
 * value recomposes the timer. Every path ends in DsTimerImpl, which formats the seconds and splits
 * the string at its colons. Text drawing comes in as a content lambda built from a
 * DsTimerTextStyle, with the colour taken either from the caller or from the style's textColor.
 */
package com.sysavik.delivery.courier.sdk.ds.components.timer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.sysavik.delivery.courier.sdk.ds.components.DsTimerAnimation
import com.sysavik.delivery.courier.sdk.ds.components.timer.style.DsTimerStyle
import com.sysavik.delivery.courier.sdk.ds.components.timer.textStyle.DsTimerTextStyle
import com.sysavik.delivery.courier.sdk.ds.components.timer.textStyle.DsTimerTextStyleDefault
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

@Composable
fun DsTimer(
    flow: StateFlow<Long>,
    modifier: Modifier = Modifier,
    style: DsTimerStyle,
    textStyle: DsTimerTextStyle = DsTimerTextStyle.Default,
) {
    // collectAsState starts from the flow's current value and recomposes this function on each
    // later emission.
    val data by flow.collectAsState()

    // Resolves to the Long-seconds overload below, which takes its text colour from the style.
    DsTimer(data, modifier, style, textStyle)
}

@Composable
fun DsTimer(
    flow: StateFlow<Long>,
    modifier: Modifier = Modifier,
    color: Color,
    textStyle: DsTimerTextStyle
) {
    val data by flow.collectAsState()

    // Unlike the style-based overloads, the caller's colour is passed straight to the text, with
    // no style lookup.
    DsTimerImpl(
        data,
        content = {
            textStyle.Text(time = it, color = color)
        },
        modifier = modifier
    )
}

@Composable
fun DsTimerImpl(
    seconds: Long,
    content: @Composable (text: String) -> Unit,
    modifier: Modifier
) {
    // Formats as m:ss, or as h:mm:ss from one hour on
    val delta = seconds / 60
    // Worked examples: 125 seconds gives delta 2 and "2:05", while 3725 seconds gives delta 62, so
    // hours 1, minutes 2, seconds 5 and "1:02:05". Hours are never zero-padded.
    val minutes: String
    if (delta >= 60) {
        val hours = delta / 60
        val realMinutes = delta % 60
        val realSeconds = seconds % 60
        minutes = hours.toString() + ":" + (if (realMinutes >= 10) realMinutes else "0$realMinutes") + ":" + (if (realSeconds >= 10) realSeconds else "0$realSeconds")
    } else {
        val realSeconds = seconds % 60
        minutes = delta.toString() + ":" + (if (realSeconds >= 10) realSeconds else "0$realSeconds")
    }

    // Each character is animated on its own
    when (minutes.count { it == ':' }) {
        // One colon means the m:ss form; a minutes piece such as "12" yields one animated slot per
        // digit.
        1 -> {
            val minutesPiece = minutes.substringBefore(":")
            val secondsPiece = minutes.substringAfter(":")
            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                minutesPiece.forEach {
                    DsTimerAnimation(timer = it.toString(), content = content)
                }

                // The separator goes through the same content lambda, so it is styled like the
                // digits.
                DsTimerAnimation(timer = ":", content = content)

                secondsPiece.forEach {
                    DsTimerAnimation(timer = it.toString(), content = content)
                }
            }
        }
        2 -> {
            val hoursPiece = minutes.substringBefore(":")
            // Taking the text after the first colon and then before the next leaves the middle
            // field, for example "02" from "1:02:05".
            val minutesPiece = minutes.substringAfter(":").substringBefore(":")
            val secondsPiece = minutes.substringAfter(":").substringAfter(":")

            Row(
                modifier = modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                hoursPiece.forEach {
                    DsTimerAnimation(timer = it.toString(), content = content)
                }

                DsTimerAnimation(timer = ":", content = content)

                minutesPiece.forEach {
                    DsTimerAnimation(timer = it.toString(), content = content)
                }

                DsTimerAnimation(timer = ":", content = content)

                secondsPiece.forEach {
                    DsTimerAnimation(timer = it.toString(), content = content)
                }
            }
        }
    }
}

@Composable
fun DsTimer(
    seconds: Long,
    modifier: Modifier = Modifier,
    style: DsTimerStyle = DsTimerStyle.Default,
    textStyle: DsTimerTextStyle = DsTimerTextStyle.Default,
) {
    // with(style) puts textColor() in scope for the content lambda, which is called for every
    // character slot.
    with(style) {
        DsTimerImpl(
            seconds,
            content = {
                textStyle.Text(time = it, color = textColor())
            },
            modifier = modifier
        )
    }
}
