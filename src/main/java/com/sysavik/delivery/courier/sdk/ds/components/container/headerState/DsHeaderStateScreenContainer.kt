/*
 * Builds a vertically scrolling screen whose header sits on a caller-chosen background, either a
 * brush from a style or a plain color, with content on the theme surface color below it. Both
 * public overloads turn their background into a Modifier and hand it to the shared implementation.
 * The implementation publishes the scroll state through LocalScrollState so nested components can
 * read it. The header ends in a surface-colored strip with rounded top corners, so the content
 * appears to start on a rounded sheet over the header background.
 */
package com.sysavik.delivery.courier.sdk.ds.components.container.headerState

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.components.LocalScrollState
import com.sysavik.delivery.courier.sdk.ds.components.container.headerState.style.DsHeaderStateStyle
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsRadiuses

/**
 * The header background is drawn with the brush returned by the style rather than a single color.
 */
@Composable
public fun DsHeaderStateScreenContainer(
    style: DsHeaderStateStyle,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    scrollState: ScrollState = rememberScrollState(),
) {
    DsHeaderStateScreenContainerImpl(
        Modifier.background(brush = style.backgroundBrush()),
        header,
        content,
        scrollState,
    )
}

/**
 * Without an explicit color, the header takes the theme's background color.
 */
@Composable
public fun DsHeaderStateScreenContainer(
    background: Color = LocalDsColors.current.background,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    scrollState: ScrollState = rememberScrollState(),
) {
    DsHeaderStateScreenContainerImpl(
        Modifier.background(color = background),
        header,
        content,
        scrollState,
    )
}

@Composable
internal fun DsHeaderStateScreenContainerImpl(
    modifier: Modifier,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    scrollState: ScrollState,
) {
    // Descendants reading LocalScrollState get the same state that drives the column's scrolling.
    CompositionLocalProvider(
        LocalScrollState provides scrollState,
    ) {
        // This surface color matches the strip at the bottom of the header, so the strip and the
        // content read as one sheet.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalDsColors.current.surface.default)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Header(
                modifier,
                header,
            )

            content()
        }
    }
}

@Composable
private fun Header(
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    // The caller's background modifier comes after fillMaxWidth, so it spans the full width behind
    // both the header and the strip.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()

            // The extra-large radius also serves as the strip height, so each top corner is a full
            // quarter circle; a 24.dp radius gives a 24.dp strip.
            val height = LocalDsRadiuses.current.extraLarge

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height)
                    .background(
                        LocalDsColors.current.surface.default,
                        shape = RoundedCornerShape(
                            topStart = height,
                            topEnd = height,
                        ),
                    ),
            )
        }
    }
}
