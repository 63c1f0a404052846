/*
 * Lays out a screen as a content area that fills the leftover height, with an optional elevated
 * footer below it and a snackbar host over the content's bottom edge. DsFooterScreenContainer
 * measures the footer first and gives the rest of the height to the content. It passes its
 * navigation-bar flag only to DsButtonFooterContainer, which wraps the footer in a shadowed
 * surface with 16 dp padding.
 */
package com.sysavik.delivery.courier.sdk.ds.components.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.card.DsDefaultCardElevation
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Footer для кнопки с тенью
 */
@Composable
fun DsButtonFooterContainer(
    withNavigationBarsPadding: Boolean,
    content: @Composable () -> Unit
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = LocalDsColors.current.surface.default,
        elevation = DsDefaultCardElevation,
    ) {
        // The inset padding comes before the 16 dp padding, so the footer content sits 16 dp above
        // the navigation bar while the surface color still extends behind the bar.
        val modifier = Modifier
            .fillMaxWidth()
            .let {
                if (withNavigationBarsPadding) {
                    it.windowInsetsPadding(WindowInsets.navigationBars)
                } else {
                    it
                }
            }
            .padding(16.dp)

        Box(modifier = modifier) {
            content()
        }
    }
}

/**
 * Контейнер для экрана, который содержит в себе контент [content] и footer [footer]
 */
@Composable
fun DsFooterScreenContainer(
    modifier: Modifier = Modifier,
    backgroundColor: Color = LocalDsColors.current.background,
    withNavigationBarsPadding: Boolean = false,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
    content: @Composable () -> Unit,
    footer: (@Composable () -> Unit)?,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) makes the content take all the height the footer leaves, and the background
        // color covers only this area.
        Box(
            modifier = Modifier
                .weight(1f)
                .background(color = backgroundColor)
        ) {
            content()

            // The snackbar host is placed after the content so it draws on top of it, just above
            // the footer.
            DsSnackbarHost(
                snackbarHostState = snackbarHostState,
                modifier = Modifier.align(Alignment.BottomCenter)
            )
        }

        // With a null footer the content fills the whole column, and withNavigationBarsPadding
        // then has no effect.
        footer?.let {
            DsButtonFooterContainer(withNavigationBarsPadding, it)
        }
    }
}
