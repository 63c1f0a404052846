/*
 * Shows a scrolling placeholder list while items load: a column of empty cards, each filled with
 * the shared skeleton content.
 */
package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardBox

@Composable
fun ItemsLoadingState(
) {
    // Padding comes after verticalScroll, so the 16dp inset scrolls along with the cards.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The count is fixed at seven whatever the screen height, and cards that do not fit can be
        // scrolled to.
        repeat(7) {
            DsEmptyCardBox(
                modifier = Modifier.fillMaxWidth(),
                content = ComposableSingletons.LoadingStateKt.skeletonColumnContainerBox,
            )
        }
    }
}
