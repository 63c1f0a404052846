/*
 * Builds empty-state screens from shared "something wrong" layouts. The overload with a button
 * passes a full-width DsMainButton as the content of DsSomethingWrongStateTopExt. The overload
 * without a button centres DsSomethingWrongStateImpl inside DsEmptyStateContainer. The button
 * overload has no default modifier, so callers must pass one.
 */
package com.sysavik.delivery.courier.sdk.ds.components.state

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton

/**
 * Пустое состояние с кнопкой. Кастомизируемое.
 *
 * @see DsEmptyState
 */
@Composable
fun DsEmptyState(
    iconRes: Int,
    title: String,
    message: String,
    buttonText: String,
    modifier: Modifier,
    onButtonClick: () -> Unit
) = DsSomethingWrongStateTopExt(
    modifier = modifier,
    iconRes = iconRes,
    title = title,
    description = message,
    content = {
        DsMainButton(
            modifier = Modifier
                .fillMaxWidth(),
            text = buttonText,
            onClick = onButtonClick
        )
    }
)

/**
 * The 16dp padding is chained after the caller's modifier, so it sits inside any size or
 * background the caller sets.
 */
@Composable
fun DsEmptyStateContainer(
    modifier: Modifier,
    content: @Composable BoxScope.() -> Unit
) = Box(modifier = modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
    // Content runs in BoxScope, so children can override the TopStart default with align.
    content()
}

/**
 * Пустое состояние со spacing 16dp.
 * Кастомизация: iconRes, title, message
 *
 * @see DsEmptyState
 * @see DsEmptyStateContainer
 */
@Composable
fun DsEmptyState(
    iconRes: Int,
    title: String,
    message: String,
    modifier: Modifier = Modifier
) = DsEmptyStateContainer(modifier = modifier) {
    // The center alignment overrides the container's TopStart. The caller's modifier is applied to
    // the container, not to this child.
    DsSomethingWrongStateImpl(
        modifier = Modifier.align(Alignment.Center),
        iconRes = iconRes,
        title = title,
        description = message
    )
}
