/*
 * Builds a bottom navigation bar on Material's BottomNavigation, coloured from LocalDsColors, and
 * tab items that show a drawable icon, a text label and an optional dot badge. DsTabNavigatorItem
 * turns a drawable resource into a Painter and passes everything to DsTabNavigatorItemImpl. Items
 * are meant to go inside the bar's RowScope content lambda, where they inherit its content color.
 * The badge StateFlow is collected inside the icon slot, so a badge change recomposes that slot
 * rather than the caller.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import kotlinx.coroutines.flow.StateFlow

@Composable
fun DsBottomNavigationBar(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit
) {
    // The navigationBars insets keep the bar clear of the system navigation bar, and zero
    // elevation removes its shadow. The primary color set as contentColor becomes the selected
    // color of each item.
    BottomNavigation(
        modifier = modifier,
        windowInsets = WindowInsets.navigationBars,
        backgroundColor = LocalDsColors.current.surface.default,
        contentColor = LocalDsColors.current.primary,
        elevation = 0.dp,
        content = content
    )
}

@Composable
fun RowScope.DsTabNavigatorItem(
    selected: Boolean,
    onClick: () -> Unit,
    text: String,
    @DrawableRes iconRes: Int,
    modifier: Modifier = Modifier,
    badgeFlow: StateFlow<Boolean>
) {
    // painterResource has to run during composition, so the resource is resolved here and the Impl
    // variant can accept any Painter.
    DsTabNavigatorItemImpl(
        selected = selected,
        onClick = onClick,
        text = text,
        icon = painterResource(id = iconRes),
        modifier = modifier,
        badgeFlow = badgeFlow
    )
}

@Composable
fun RowScope.DsTabNavigatorItemImpl(
    selected: Boolean,
    onClick: () -> Unit,
    text: String,
    icon: Painter,
    modifier: Modifier,
    badgeFlow: StateFlow<Boolean>
) {
    // Only the unselected color is overridden; the selected color falls back to the content color
    // that the bar provides.
    BottomNavigationItem(
        selected = selected,
        onClick = onClick,
        icon = {
            val showBadge = badgeFlow.collectAsState().value
            Box {
                Icon(painter = icon, contentDescription = null)
                // Small dot over the icon while the badge flow reports true
                if (showBadge) {
                    // The Box wraps the icon, so TopEnd places the 8dp circle on the icon's
                    // top-right corner.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .size(8.dp)
                            .background(LocalDsColors.current.primary, CircleShape)
                    )
                }
            }
        },
        modifier = modifier,
        label = { Text(text = text) },
        unselectedContentColor = LocalDsColors.current.onSurface.disable
    )
}
