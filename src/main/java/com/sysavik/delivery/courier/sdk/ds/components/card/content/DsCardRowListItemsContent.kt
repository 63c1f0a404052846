/*
 * Renders caption/body pairs side by side in one row, with each pair shown as a column of caption
 * over body; ItemContent draws each column within the row's scope.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card.content

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.text.CaptionText
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsCardRowListItemsContent(
    list: List<Pair<String, String>>,
    modifier: Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // Each column has weight 1, so pairs split the width equally: three pairs in width W each
        // get (W - 16dp) / 3 after the two 8dp gaps; an empty list draws an empty row.
        list.forEach { item -> ItemContent(item.first, item.second) }
    }
}

@Composable
fun RowScope.ItemContent(caption: String, body: String) {
    // weight is only available in RowScope, so ItemContent is a RowScope extension and can only be
    // called inside a Row.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CaptionText(
            text = caption,
            color = LocalDsColors.current.onSurface.strong,
            maxLines = 5
        )
        Body1Text(
            text = body,
        )
    }
}
