/*
 * Draws a placeholder for the incentive details screen while data loads. A full-size skeleton
 * container stacks a header over a body. The header has two centered bars above an empty card. The
 * body has two cards that each hold six small skeleton rows, and the second card also starts with
 * a title bar. The Column order here is the on-screen order.
 */
package com.sysavik.delivery.courier.incentives.ui.details

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.card.DsEmptyCardColumn
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonBoxContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

@Composable
internal fun IncentiveScreenLoadingState() {
    DsSkeletonBoxContainer(
        modifier = Modifier.fillMaxSize(),
    ) {
        Column {
            LoadingStateHeaderContent()
            LoadingStateBodyContent()
        }
    }
}

@Composable
internal fun LoadingStateHeaderContent() {
    // The 16dp padding on every side also sets the gap to the body: its 16dp bottom plus the
    // body's 8dp top make 24dp, the same as the spacing between body cards.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Column alignment is Start, so each bar centers itself with align. The 32dp top padding
        // adds to the column's 16dp, placing this bar 48dp below the top.
        DsSkeletonComponent(
            modifier = Modifier
                .padding(top = 32.dp)
                .align(Alignment.CenterHorizontally)
                .width(197.dp)
                .height(40.dp)
        )
        DsSkeletonComponent(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .width(242.dp)
                .height(16.dp)
        )
        DsEmptyCardColumn(
            modifier = Modifier.fillMaxWidth(),
            content = { },
        )
    }
}

@Composable
internal fun LoadingStateBodyContent() {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .padding(top = 8.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.Start
    ) {
        DsEmptyCardColumn {
            repeat(6) {
                DsCardSmallSkeleton()
            }
        }
        DsEmptyCardColumn {
            // Title bar for the second card, with 8dp below it before the rows begin.
            DsSkeletonComponent(
                modifier = Modifier
                    .padding(bottom = 8.dp)
                    .width(120.dp)
                    .height(16.dp)
            )
            repeat(6) {
                DsCardSmallSkeleton()
            }
        }
    }
}

/** One small card row of the skeleton: a 120dp title bar over a full-width text bar. */
@Composable
private fun DsCardSmallSkeleton() {
    columnWrapperLambda(skeletonColumnLambda)
}
