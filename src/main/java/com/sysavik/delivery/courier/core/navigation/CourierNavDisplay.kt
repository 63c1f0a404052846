/*
 * Four composables wrap Navigation 3's NavDisplay around a back stack and build its entry provider
 * by running every supplied EntryProviderScope lambda in turn. The main display slides screens
 * horizontally and gives each entry saveable state and its own ViewModel store. The bottom sheet
 * display takes its stack, entries and scene strategy from its navigator. The tab display
 * cross-fades, and the single-screen display keeps its own one-entry stack. Only the bottom sheet
 * display passes an onBack that changes the stack; the others pass an empty lambda.
 */
package com.sysavik.delivery.courier.core.navigation

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.EntryProviderScope
import androidx.navigation3.runtime.NavEntryDecorator
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay

import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.navigation.navigator.CourierTabNavigator

@Composable
fun CourierNavDisplay(
    navigator: CourierNavigator,
    entries: Set<EntryProviderScope<NavKey>.() -> Unit>,
    modifier: Modifier = Modifier,
) {
    // A push slides the new screen in from a full width to the right while the old one leaves to
    // the left; for example, at 1080 px wide the new screen starts at x = 1080 and the old one
    // ends at x = -1080, both over 250 ms. Pop and predictive pop mirror this, bringing the
    // previous screen back in from the left.
    NavDisplay(
        backStack = navigator.backStack,
        modifier = modifier,
        onBack = {},
        entryDecorators = listOf(
            rememberSaveableStateHolderNavEntryDecorator(),
            rememberViewModelStoreNavEntryDecorator(),
        ),
        transitionSpec = {
            ContentTransform(
                targetContentEnter = slideInHorizontally(
                    animationSpec = tween(durationMillis = 250),
                    initialOffsetX = { it }
                ),
                initialContentExit = slideOutHorizontally(
                    animationSpec = tween(durationMillis = 250),
                    targetOffsetX = { -it }
                ),
            )
        },
        popTransitionSpec = {
            ContentTransform(
                targetContentEnter = slideInHorizontally(
                    animationSpec = tween(durationMillis = 250),
                    initialOffsetX = { -it }
                ),
                initialContentExit = slideOutHorizontally(
                    animationSpec = tween(durationMillis = 250),
                    targetOffsetX = { it }
                ),
            )
        },
        predictivePopTransitionSpec = {
            ContentTransform(
                targetContentEnter = slideInHorizontally(
                    animationSpec = tween(durationMillis = 250),
                    initialOffsetX = { -it }
                ),
                initialContentExit = slideOutHorizontally(
                    animationSpec = tween(durationMillis = 250),
                    targetOffsetX = { it }
                ),
            )
        },
        entryProvider = entryProvider {
            // All lambdas register into one provider, so a key can be shown only if some element
            // of the set registers an entry for it.
            entries.forEach { entry -> entry() }
        }
    )
}

@Composable
fun CourierBottomSheetNavDisplay(
    navigator: CourierBottomSheetNavigator,
    modifier: Modifier = Modifier,
) {
    // A back gesture pops through the navigator, and the navigator's bottom sheet scene strategy
    // decides how its entries are laid out as a sheet.
    NavDisplay(
        backStack = navigator.backStack,
        modifier = modifier,
        onBack = { navigator.pop() },
        entryDecorators = listOf(
            rememberSaveableStateHolderNavEntryDecorator(),
            rememberViewModelStoreNavEntryDecorator(),
        ),
        sceneStrategies = listOf(navigator.bottomSheetSceneStrategy),
        entryProvider = entryProvider {
            // Unlike the other displays, the entries come from the navigator itself rather than
            // from a parameter.
            navigator.entries.forEach { entry -> entry() }
        }
    )
}

@Composable
internal fun CourierTabNavDisplay(
    navigator: CourierTabNavigator,
    entries: Set<EntryProviderScope<NavKey>.() -> Unit>,
    modifier: Modifier = Modifier,
) {
    // No entryDecorators are passed, so NavDisplay's defaults apply and tab entries get no
    // ViewModel store decorator from this call. Every direction uses the same 250 ms cross-fade.
    NavDisplay(
        backStack = navigator.backStack,
        modifier = modifier,
        onBack = {},
        entryProvider = entryProvider {
            entries.forEach { entry -> entry() }
        },
        transitionSpec = {
            fadeIn(tween(250)) togetherWith fadeOut(tween(250))
        },
        popTransitionSpec = {
            fadeIn(tween(250)) togetherWith fadeOut(tween(250))
        },
        predictivePopTransitionSpec = {
            fadeIn(tween(250)) togetherWith fadeOut(tween(250))
        }
    )
}

/**
 * Рендерит один фиксированный экран — без навигации и без возможности выйти назад.
 */
@Composable
internal fun CourierSingleScreenNavDisplay(
    key: NavKey,
    entries: Set<EntryProviderScope<NavKey>.() -> Unit>,
    entryDecorators: List<NavEntryDecorator<NavKey>> = listOf(
        rememberSaveableStateHolderNavEntryDecorator(),
    ),
    modifier: Modifier = Modifier,
) {
    // The stack is built from key on first composition and saved. A different key passed later
    // replaces its screen.
    val backStack = rememberNavBackStack(key)
    // The last element is replaced rather than a new one pushed, so the stack keeps its single
    // entry and there is nothing to pop. Started with A, the stack is [A] and nothing is written;
    // when B arrives later, A differs from B and the stack becomes [B]. After a saved stack is
    // restored, its last key already equals key, so nothing is written.
    LaunchedEffect(key) { if (backStack.last() != key) backStack[backStack.lastIndex] = key }
    // The zero-length fades make a replaced key swap in at once, with no visible animation.
    NavDisplay(
        backStack = backStack,
        modifier = modifier,
        onBack = {},
        entryDecorators = entryDecorators,
        entryProvider = entryProvider {
            entries.forEach { entry -> entry() }
        },
        transitionSpec = {
            fadeIn(tween(0)) togetherWith fadeOut(tween(0))
        },
        popTransitionSpec = {
            fadeIn(tween(0)) togetherWith fadeOut(tween(0))
        },
        predictivePopTransitionSpec = {
            fadeIn(tween(0)) togetherWith fadeOut(tween(0))
        },
    )
}
