/*
 * Static composition locals let descendants read an enclosing ScrollState, LazyListState or
 * LazyItemScope; each yields null unless an ancestor provides a value.
 */
package com.sysavik.delivery.courier.sdk.ds.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalScrollState = staticCompositionLocalOf<ScrollState?> { null }
internal val LocalLazyListState = staticCompositionLocalOf<LazyListState?> { null }
internal val LocalLazyItemScope = staticCompositionLocalOf<LazyItemScope?> { null }
