/*
 * Renders a waypoint name as body text in the strong on-surface color, up to five lines, as the
 * body-text counterpart of the label-style title delegate.
 */
package com.sysavik.delivery.courier.orders.main.ui.uiDelegate.pointTitle

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

class DisableWaypointTitleUiDelegate(val waypoint: String) : WaypointTitleUiDelegate {

    @Composable
    override fun PointTitle(modifier: Modifier) {
        Body2Text(
            text = waypoint,
            modifier = modifier,
            color = LocalDsColors.current.onSurface.strong,
            maxLines = 5,
        )
    }

    /**
     * Equal only to another instance of this class with the same text, so it never matches the
     * active-title delegate even when the name is identical.
     */
    override fun equals(other: Any?): Boolean = when (other) {
        is DisableWaypointTitleUiDelegate -> waypoint == other.waypoint
        else -> false
    }

    override fun hashCode(): Int {
        return waypoint.hashCode()
    }
}
