/*
 * Keeps three skeleton-drawing composable lambdas as vals of one object, so LoadingStateKt reads
 * the same lambda instance on every call instead of building a new one. None of them holds state.
 * Each lambda only lays out grey placeholder shapes, and the caller decides where they go.
 */
package com.sysavik.delivery.courier.rating.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

// Composable lambdas shared by the rating loading state screens.
internal object ComposableSingletonsLoadingStateKt {
    /**
     * Draws nothing, so a container given this as its body shows only its header.
     */
    val emptyBodyContent: @Composable () -> Unit = {}

    /**
     * Takes the caller's modifier and adds 24dp of top padding to it. It then stacks two bars,
     * centred and 12dp apart.
     */
    val progressContent: @Composable (Modifier) -> Unit = { modifier ->
        Column(
            modifier = modifier.padding(top = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 100 by 40 dp block sits above a wider but thinner 120 by 12 dp line.
            DsSkeletonComponent(
                modifier = Modifier.width(100.dp).height(40.dp),
            )
            DsSkeletonComponent(
                modifier = Modifier.width(120.dp).height(12.dp),
            )
        }
    }

    /**
     * Runs as an extension on ColumnScope, so the three rows stack inside the calling card's
     * column and use that card's spacing.
     */
    val operatorCardContent: @Composable ColumnScope.() -> Unit = {
        repeat(3) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // widthIn(max) comes before fillMaxWidth, so the bar fills the width it is offered
                // but never grows past 170dp.
                DsSkeletonComponent(
                    modifier = Modifier
                        .widthIn(max = 170.dp)
                        .fillMaxWidth()
                        .height(16.dp),
                )

                // The same cap applies here at 64dp. SpaceBetween pushes this shorter bar to the
                // row's right edge.
                DsSkeletonComponent(
                    modifier = Modifier
                        .widthIn(max = 64.dp)
                        .fillMaxWidth()
                        .height(16.dp),
                )
            }
        }
    }
}
