/*
 * Holds composable lambdas as object properties, so each is created once and can be handed to
 * other composables as slot content. skeletonList builds a loading placeholder by placing
 * skeletonBars inside eight padded skeleton containers. The RowScope properties fill a row's
 * trailing slot with an icon.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.card.DsCardNavigateIcon
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.loading.skeleton.DsSkeletonComponent

object ComposableSingletons {

    /**
     * Draws two 12dp-tall bars, one at half the container width and one at a fixed 248dp, that
     * stand in for two lines of text.
     */
    val skeletonBars: @Composable ColumnScope.() -> Unit = {
        DsSkeletonComponent(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .height(12.dp),
        )
        DsSkeletonComponent(
            modifier = Modifier
                .width(248.dp)
                .height(12.dp),
        )
    }

    @Suppress("MagicNumber")
    val skeletonList: @Composable ColumnScope.() -> Unit = {
        repeat(times = 8) {
            DsSkeletonColumnContainer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                spacing = 8.dp,
                content = skeletonBars,
            )
        }
    }

    /**
     * This property and the next render the same navigate icon.
     */
    val navigateIconSlot: @Composable RowScope.() -> Unit = {
        DsCardNavigateIcon()
    }

    val navigateIconSlotAlt: @Composable RowScope.() -> Unit = {
        DsCardNavigateIcon()
    }

    val infoIconSlot: @Composable RowScope.() -> Unit = {
        InfoIcon()
    }
}
