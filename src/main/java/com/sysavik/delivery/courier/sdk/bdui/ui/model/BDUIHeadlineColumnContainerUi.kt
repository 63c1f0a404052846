/*
 * Stacks a headline, drawn by HeadlineUiDelegate, above a list of child components. They sit in a
 * full-width, start-aligned column with uniform spacing and the given paddings.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.bdui.ui.delegate.headline.HeadlineUiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing

internal class BDUIHeadlineColumnContainerUi(
    private val children: ArrayList<BDUIComponentUi>,
    private val headlineUiDelegate: HeadlineUiDelegate,
    private val arrangementSpace: DsSpacing,
    private val paddings: DsPaddings,
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        // spacedBy places arrangementSpace.space between each pair of adjacent items, the headline
        // included, and adds none before the first item or after the last.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = paddings.horizontalPadding,
                    vertical = paddings.verticalPadding,
                ),
            verticalArrangement = Arrangement.spacedBy(arrangementSpace.space),
            horizontalAlignment = Alignment.Start,
        ) {
            // The headline is emitted first, so it always sits at the top of the column. The
            // children follow in list order, and an empty list leaves only the headline.
            headlineUiDelegate.Content()
            children.forEach { it.Content() }
        }
    }

}
