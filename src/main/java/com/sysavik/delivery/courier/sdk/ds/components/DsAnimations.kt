/*
 * Wraps Compose animation APIs with fixed 250 ms tweens so components share the same expand,
 * slide, text-change and list-item motion. Each composable builds its enter and exit transitions
 * once and passes them to AnimatedVisibility or AnimatedContent, which owns the visibility state.
 * The list modifier and the rotating expand icon are plain helpers with no shared state.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

@Composable
fun DsExpandableContent(
    visible: Boolean,
    modifier: Modifier = Modifier,
    expandFrom: Alignment.Vertical = Alignment.Top,
    content: @Composable AnimatedVisibilityScope.() -> Unit,
) {
    // The transitions are remembered with no keys, so a later change to expandFrom keeps the first
    // value. Enter grows from expandFrom while fading in from 30% opacity.
    val enter = remember {
        expandVertically(
            expandFrom = expandFrom,
            animationSpec = tween(
                durationMillis = 250,
                delayMillis = 0,
            ),
        ).plus(
            fadeIn(
                animationSpec = tween(
                    durationMillis = 250,
                    delayMillis = 0,
                ),
                initialAlpha = 0.3f,
            ),
        )
    }
    // Exit shrinks toward the same edge the content expanded from and fades fully to zero.
    val exit = remember {
        shrinkVertically(
            shrinkTowards = expandFrom,
            animationSpec = tween(250),
        ).plus(
            fadeOut(
                animationSpec = tween(250),
            ),
        )
    }
    AnimatedVisibility(
        visible = visible,
        enter = enter,
        exit = exit,
        modifier = modifier,
        content = content,
    )
}

@Composable
fun DsSlideVerticalContent(
    visible: Boolean,
    modifier: Modifier = Modifier,
    delayMillis: Int = 0,
    initialOffset: (expanded: Int) -> Int = { it },
    content: @Composable (AnimatedVisibilityScope.() -> Unit),
) {
    // With the default initialOffset of { it }, content of height 80 starts 80 px below its place
    // and slides up. The delay applies to both slide and fade. The slide and fade are remembered
    // once, so later delayMillis or initialOffset changes are ignored.
    val enter = remember {
        slideInVertically(
            initialOffsetY = initialOffset,
            animationSpec = tween(
                durationMillis = 250,
                delayMillis = delayMillis,
            ),
        ).plus(
            fadeIn(
                animationSpec = tween(
                    durationMillis = 250,
                    delayMillis = delayMillis,
                ),
                initialAlpha = 0.3f,
            ),
        )
    }
    // The same offset function is reused as the target, so content leaves toward the side it
    // entered from.
    val exit = remember {
        slideOutVertically(
            targetOffsetY = initialOffset,
            animationSpec = tween(250),
        ).plus(
            fadeOut(
                animationSpec = tween(
                    durationMillis = 250,
                    delayMillis = delayMillis,
                ),
            ),
        )
    }
    AnimatedVisibility(
        visible = visible,
        enter = enter,
        exit = exit,
        modifier = modifier,
        content = content,
    )
}

@Composable
fun DsTimerAnimation(
    timer: String,
    content: @Composable (String) -> Unit,
) {
    // A new transition runs only when the timer string changes; recomposing with an equal string
    // keeps the current content.
    AnimatedContent(
        targetState = timer,
        label = "",
        transitionSpec = {
            (expandVertically(initialHeight = { -it })
                .plus(fadeIn())
                    togetherWith shrinkVertically(targetHeight = { it }).plus(fadeOut()))
                .using(
                    SizeTransform(clip = false),
                )
        },
    ) { targetState ->
        content(targetState)
    }
}

/**
 * Must be given the scope of the lazy list item it decorates, since animateItem exists only on
 * LazyItemScope.
 */
fun Modifier.dsAnimateItem(lazyItemScope: LazyItemScope): Modifier = with(lazyItemScope) {
    animateItem(
        fadeInSpec = tween(250),
        placementSpec = tween(250),
        fadeOutSpec = tween(250),
    )
}

@Composable
fun DsCardExpandIcon(
    rotation: Float,
) {
    // Rotation is in degrees, so 0 shows the icon as drawn and 180 flips it.
    Icon(
        painter = painterResource(R.drawable.ic_up_outline),
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .rotate(rotation),
        tint = LocalDsColors.current.onSurface.disable,
    )
}
