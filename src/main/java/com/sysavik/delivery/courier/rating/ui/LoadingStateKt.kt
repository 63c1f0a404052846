/*
 * Draws the placeholder screen shown while rating data loads. RatingLoadingState puts a
 * header-state container inside a full-screen skeleton box. The header holds a shimmering, empty
 * progress arc and, when an operator was requested, a card of placeholder rows. The body slot
 * receives the empty lambda, so only the header draws anything. LoadingStateBodyContent separately
 * draws three placeholder text lines.
 */
package com.sysavik.delivery.courier.rating.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsArcCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonBoxContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent
import com.sysavik.delivery.courier.sdk.ds.components.container.headerState.DsHeaderStateScreenContainer
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing
import com.valentinilk.shimmer.shimmer

/**
 * Two full-width 12dp lines come first, then a third capped at 164dp. They sit 8dp apart, which
 * gives a paragraph shape with a shorter last line.
 */
@Composable
internal fun LoadingStateBodyContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        repeat(2) {
            DsSkeletonComponent(
                modifier = Modifier.fillMaxWidth().height(12.dp),
            )
        }
        DsSkeletonComponent(
            modifier = Modifier.widthIn(max = 164.dp).fillMaxWidth().height(12.dp),
        )
    }
}

@Composable
internal fun RatingLoadingState(
    isOperatorRequested: Boolean,
) {
    // Fills the whole screen, and everything drawn inside is wrapped by the skeleton box
    // container.
    DsSkeletonBoxContainer(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The header receives the flag. The content slot gets the shared empty lambda, so the
        // container's body stays blank.
        DsHeaderStateScreenContainer(
            Color.Transparent,
            header = {
                LoadingStateHeaderContent(
                    isOperatorRequested = isOperatorRequested,
                )
            },
            content = ComposableSingletonsLoadingStateKt.emptyBodyContent,
        )
    }
}

@Composable
private fun LoadingStateHeaderContent(
    isOperatorRequested: Boolean,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // progress = 0f draws the arc with nothing filled. shimmer() animates it, and the shared
        // progressContent lambda places the two bars at its centre.
        DsArcCircularProgressIndicator(
            progress = 0f,
            modifier = Modifier.shimmer().align(Alignment.CenterHorizontally),
            centerContent = ComposableSingletonsLoadingStateKt.progressContent,
        )

        // The card is drawn only when isOperatorRequested is true. When it is false, the column
        // holds just the arc.
        if (isOperatorRequested) {
            // Passes ExtraLarge spacing to the card, whose column lays out the three rows supplied
            // by operatorCardContent.
            DsEmptyCardColumn(
                modifier = Modifier.fillMaxWidth(),
                spacing = DsSpacing.ExtraLarge,
                content = ComposableSingletonsLoadingStateKt.operatorCardContent,
            )
        }
    }
}
