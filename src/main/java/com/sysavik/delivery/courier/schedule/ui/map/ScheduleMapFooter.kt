/*
 * Draws the bottom panel of the schedule map, which shows the chosen area and start point and has
 * one action button. The caller passes two nullable titles and a nullable callback, and the panel
 * keeps no state of its own. A null title shows a prompt in the disabled text colour instead of a
 * value. The start point row appears only once an area title exists. The button label moves
 * through the steps in order, and the button is enabled only when both titles are set.
 */
package com.sysavik.delivery.courier.schedule.ui.map

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.DsDivider
import com.sysavik.delivery.courier.sdk.ds.components.DsExpandableContent
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.card.content.DsCardSmallContent
import com.sysavik.delivery.courier.sdk.ds.components.container.DsDividerColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Wraps one footer row in a small card on the surface colour with vertical padding; a null title
 * becomes an empty string, so the card still lays out.
 */
@Composable
private fun FooterComponent(
    title: String?,
    content: @Composable () -> Unit
) {
    DsCardSmallContent(
        title = title.orEmpty(),
        content = content,
        modifier = Modifier
            .background(LocalDsColors.current.surface.default, RectangleShape)
            .padding(vertical = 16.dp)
            .fillMaxWidth()
    )
}

@Composable
internal fun ScheduleMapFooter(
    modifier: Modifier,
    areaTitle: String?,
    startPointTitle: String?,
    onButtonClick: (() -> Unit)?
) {
    // The same margin is used for the divider column and the button, so both line up at the edges.
    val horizontalMargin = 16.dp

    // The background comes before the navigation bar inset, so the surface colour also fills the
    // area behind the system bar while the content sits above it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(LocalDsColors.current.surface.default, RectangleShape)
            .windowInsetsPadding(WindowInsets.navigationBars)
            // Swallows taps so they do not reach the map below the footer
            .clickableNoRipple(onClick = {}),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        DsDividerColumnContainer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = horizontalMargin)
        ) {
            // The area row always shows, with either the area title or a prompt to pick an area on
            // the map.
            FooterComponent(
                title = stringResource(id = R.string.slot__area)
            ) {
                Body1Text(
                    text = areaTitle ?: stringResource(id = R.string.slot__choose_area_map),
                    modifier = Modifier.fillMaxWidth(),
                    color = if (areaTitle == null) {
                        LocalDsColors.current.onSurface.disable
                    } else {
                        LocalDsColors.current.onSurface.high
                    }
                )
            }

            // The start point row stays hidden while no area is chosen, and it expands from the
            // bottom once areaTitle is non-null.
            DsExpandableContent(
                visible = areaTitle != null,
                expandFrom = Alignment.Bottom
            ) {
                FooterComponent(
                    title = stringResource(id = R.string.slot__start_point)
                ) {
                    Body1Text(
                        text = startPointTitle ?: stringResource(
                            id = R.string.slot__choose_on_map
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        color = if (startPointTitle == null) {
                            LocalDsColors.current.onSurface.disable
                        } else {
                            LocalDsColors.current.onSurface.high
                        }
                    )
                }
            }
        }
        DsDivider()
        // The label checks the area first, then the start point. For example, if an area is set
        // but startPointTitle is null, the button asks for a start point and stays disabled. A
        // null onButtonClick makes a click do nothing.
        DsMainButton(
            modifier = Modifier
                .padding(horizontalMargin)
                .fillMaxWidth(),
            text = if (areaTitle == null) {
                stringResource(R.string.slot__choose_area)
            } else if (startPointTitle == null) {
                stringResource(R.string.slot__choose_start_point)
            } else {
                stringResource(id = R.string.button_continue)
            },
            enabled = areaTitle != null && startPointTitle != null,
            onClick = { onButtonClick?.invoke() }
        )
    }
}
