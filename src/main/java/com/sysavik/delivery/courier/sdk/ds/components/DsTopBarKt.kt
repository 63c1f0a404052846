/*
 * Builds the design-system top app bar in Compose. Every variant ends in DsTopAppBarContainerImpl,
 * which is a full-width Surface holding a fixed-height Row placed below the status-bar insets,
 * with an error banner from DsTopBarErrorState underneath. The title-based overloads go through
 * DsTopBarImpl, which fills that Row with DsTopBarContent: an optional nav icon, a weighted title
 * column and the actions. The content-based overload fills the Row itself and provides
 * LocalContentColor to the caller's slot. The error argument travels unchanged down to the banner,
 * which picks its message by exception type.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.components.text.H6Text
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Height of the bar's row alone. The status-bar inset is padded outside it, so the whole bar is
 * 56.dp plus the inset.
 */
val DefaultTopBarHeight = 56.dp

val TopBarPaddingValues = PaddingValues(horizontal = 16.dp, vertical = 0.dp)

val TopBarErrorStatePaddingValues = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)

/**
 * Null by default, so a reader outside a provider gets no colour. In this file only the
 * content-based DsTopBar overload provides it, with the bar's onSurface.high colour.
 */
val LocalContentColor: ProvidableCompositionLocal<Color?> = staticCompositionLocalOf { null }

@Composable
fun DsTopAppBarContainer(
    modifier: Modifier,
    error: Throwable?,
    content: @Composable RowScope.() -> Unit,
) {
    // Fixes the surface colour and a 20.dp elevation, so callers pass only the modifier, error and
    // row content.
    DsTopAppBarContainerImpl(
        color = LocalDsColors.current.surface.default,
        elevation = 20.dp,
        modifier = modifier,
        error = error,
        content = content,
    )
}

@Composable
fun DsTopAppBarContainerImpl(
    color: Color,
    elevation: Dp,
    modifier: Modifier,
    error: Throwable?,
    content: @Composable RowScope.() -> Unit,
) {
    // The full width and test tag come first and the caller's modifier is chained after them with
    // then.
    Surface(
        modifier = Modifier.fillMaxWidth().testTag("Ds_TopBar").then(modifier),
        shape = RectangleShape,
        color = color,
        elevation = elevation,
    ) {
        Column {
            // Modifier order matters here. The status-bar inset is padded first, then 16.dp of
            // horizontal padding, and height applies to what is left. The Row therefore keeps
            // 56.dp of usable height below the inset, with children spaced 16.dp apart.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(TopBarPaddingValues)
                    .height(DefaultTopBarHeight),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = content,
            )
            // Sits under the row inside the same Surface, so the banner shares the bar's width,
            // colour and elevation.
            DsTopBarErrorState(error)
        }
    }
}

@Composable
fun DsTopBar(
    title: String,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes
    iconRes: Int = R.drawable.ic_back_arrow_outline,
    subtitle: @Composable (ColumnScope.() -> Unit)? = null,
    actions: @Composable (RowScope.() -> Unit)? = null,
    error: Throwable? = null,
) {
    // iconRes is non-null in this overload, so the icon is always shown. It is a back arrow unless
    // the caller passes another drawable.
    DsTopBarImpl(
        title = title,
        modifier = modifier,
        iconRes = iconRes,
        onNavClick = onBackClick,
        error = error,
        subtitle = subtitle,
        actions = actions,
    )
}

@Composable
fun RowScope.DsTopBarContent(
    title: String,
    @DrawableRes iconRes: Int?,
    onNavClick: (() -> Unit)?,
    subtitle: @Composable (ColumnScope.() -> Unit)?,
    actions: @Composable (RowScope.() -> Unit)?,
) {
    // One colour tints both the nav icon and the title.
    val titleColor = LocalDsColors.current.onSurface.high
    // A null iconRes leaves out the icon and its click area entirely. An icon with a null
    // onNavClick is still drawn, but clicking it does nothing.
    iconRes?.let {
        Icon(
            painter = painterResource(it),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .clickableNoRipple(onClick = { onNavClick?.invoke() })
                .testTag("Ds_TopBar"),
            tint = titleColor,
        )
    }

    // weight(1f) gives the title column all the width left after the icon and actions. The actions
    // stay at the end, and a long title is ellipsized instead of pushing them out.
    Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Single-line title, cut with an ellipsis when too long
        H6Text(
            title,
            Modifier.testTag("Ds_TopBar_Title"),
            TextAlign.Start,
            titleColor,
            1,
            TextOverflow.Ellipsis,
        )
        // The subtitle runs in the title's ColumnScope, so it stacks directly under the single
        // title line.
        subtitle?.invoke(this)
    }

    // Actions run in the bar's RowScope after the weighted column, so they take the trailing edge.
    actions?.invoke(this)
}

@Composable
fun DsTopBarErrorState(error: Throwable?) {
    // The message lives in remembered state. The null branch leaves it unchanged, so when error
    // turns null, text still holds the last message.
    val text = remember { mutableStateOf("") }
    // Any NetworkException gets the network and check-connection strings. Every other non-null
    // throwable gets the server and load-data strings. Each message is two strings joined by ". ".
    when (error) {
        is NetworkException -> {
            text.value =
                stringResource(id = R.string.connectivity_error__network_error) + ". " + stringResource(id = R.string.connectivity_error__check_internet_connection)
        }
        null -> {
        }
        else -> {
            text.value =
                stringResource(id = R.string.connectivity_error__server_error) + ". " + stringResource(id = R.string.connectivity_error__load_data_error)
        }
    }

    // The first argument is error != null, and the row below always shows text.value.
    DsExpandableContent(error != null) {
        val errorContentColor = LocalDsColors.current.error.onSurface
        Row(
            Modifier
                .fillMaxWidth()
                .background(LocalDsColors.current.error.surface)
                .padding(TopBarErrorStatePaddingValues),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_attention_outline),
                contentDescription = null,
                tint = errorContentColor,
            )
            Body2Text(
                text.value,
                color = errorContentColor,
            )
        }
    }
}

/**
 * Shared path for the title-based overloads. It forwards the error to the container so the banner
 * appears under the title row.
 */
@Composable
fun DsTopBarImpl(
    title: String,
    modifier: Modifier,
    @DrawableRes iconRes: Int?,
    onNavClick: (() -> Unit)?,
    error: Throwable?,
    subtitle: @Composable (ColumnScope.() -> Unit)?,
    actions: @Composable (RowScope.() -> Unit)?,
) {
    DsTopAppBarContainer(modifier, error) {
        DsTopBarContent(
            title = title,
            iconRes = iconRes,
            onNavClick = onNavClick,
            subtitle = subtitle,
            actions = actions,
        )
    }
}

@Composable
fun DsTopBar(
    title: String,
    modifier: Modifier = Modifier,
    onBackClick: (() -> Unit)? = null,
    error: Throwable? = null,
    actions: @Composable (RowScope.() -> Unit)? = null,
) {
    // The back arrow appears only when onBackClick is given. With null, iconRes is null and
    // DsTopBarContent lays out no icon. This overload has no subtitle slot.
    val iconRes = if (onBackClick != null) R.drawable.ic_back_arrow_outline else null
    DsTopBarImpl(
        title = title,
        modifier = modifier,
        iconRes = iconRes,
        onNavClick = onBackClick,
        error = error,
        subtitle = null,
        actions = actions,
    )
}

@Composable
fun DsTopBar(
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int = R.drawable.ic_back_arrow_outline,
    content: @Composable RowScope.() -> Unit,
) {
    // The error is fixed to null, so this variant never fills the banner. The icon is always drawn
    // and clickable, followed directly by the caller's content in the same row.
    DsTopAppBarContainer(
        modifier = modifier,
        error = null,
        content = {
            val color = LocalDsColors.current.onSurface.high
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .clickableNoRipple {
                        onBackClick()
                    },
                tint = color,
            )
            CompositionLocalProvider(LocalContentColor provides color) {
                content()
            }
        },
    )
}
