/*
 * Lays out a card column with a full-width title above caller-supplied content. The internal
 * overload builds that content from optional markdown and a list of title/value pairs, then calls
 * the public one.
 */
package com.sysavik.delivery.courier.sdk.ds.components.card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.sysavik.delivery.courier.sdk.ds.components.text.H7Text
import com.sysavik.delivery.courier.sdk.ds.components.card.mapList.DsMapListCard
import com.sysavik.delivery.courier.sdk.ds.components.text.DsMarkdownText
import com.sysavik.delivery.courier.sdk.ds.markdown.ImmutableMarkdownText

/**
 * Header/body view.
 */
@Composable
public fun DsInfoCard(
    title: String,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // DsSpacing.Small sets the gap between the title and each item that content emits.
    DsEmptyCardColumn(
        modifier = modifier,
        spacing = DsSpacing.Small,
    ) {
        H7Text(
            text = title,
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Start,
        )

        // Content is emitted in the column after the title, so items it draws stack below the
        // heading.
        content()
    }
}

/**
 * Header/body view with content as markdown text, then its title and value pairs.
 */
@Composable
internal fun DsInfoCard(
    title: String,
    modifier: Modifier,
    markdownNode: ImmutableMarkdownText?,
    details: List<Pair<String, String>>,
) {
    // This delegates to the public overload and only supplies the content lambda.
    DsInfoCard(
        title = title,
        modifier = modifier,
    ) {
        // Null markdown draws nothing, so no empty text view is left in the column.
        markdownNode?.let { DsMarkdownText(text = it) }
        // An empty details list skips the map list card; with null markdown as well, for example,
        // the card shows only its title.
        if (details.isNotEmpty()) DsMapListCard(list = details)
    }
}
