/*
 * Lays out a large card body as a row: a weighted column on the left holds a body text followed by
 * caller-supplied column content, and an optional trailing slot follows it. The public wrapper
 * fills the column slot with a title capped at five lines. It fills the trailing slot with a round
 * calendar button that calls onClick.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.round.DsRoundButton
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H4Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsCardLargeContent(
    text: String,
    title: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The body text shows above the title, because the impl emits text before columnContent.
    DsCardLargeContentImpl(
        text = text,
        modifier = modifier,
        rowContent = {
            DsRoundButton(
                iconRes = R.drawable.ic_calendar_outline,
                onClick = onClick
            )
        },
        columnContent = {
            H4Text(
                text = title,
                maxLines = 5,
                color = LocalDsColors.current.onSurface.high
            )
        }
    )
}

@Composable
fun DsCardLargeContentImpl(
    text: String,
    columnContent: @Composable ColumnScope.() -> Unit,
    modifier: Modifier,
    rowContent: (@Composable RowScope.() -> Unit)?,
) {
    // Items are 16dp apart and centered vertically, so the trailing button sits at mid-height
    // beside a tall multi-line column.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the column all width left after the trailing content is measured, so
        // long text wraps instead of pushing the button out of the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Body2Text(
                text = text,
                modifier = Modifier.fillMaxWidth(),
                color = LocalDsColors.current.onSurface.strong,
                maxLines = 5
            )
            columnContent()
        }
        // When rowContent is null nothing follows the column, and the column fills the whole row.
        rowContent?.invoke(this)
    }
}
