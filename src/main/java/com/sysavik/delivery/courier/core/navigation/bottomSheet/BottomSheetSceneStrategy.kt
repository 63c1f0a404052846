/*
 * Supplies the scene strategy that turns entries tagged for a bottom sheet into overlay scenes. It
 * also defines the composition local through which sheet content reaches its SheetState.
 */
package com.sysavik.delivery.courier.core.navigation.bottomSheet

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.scene.Scene
import androidx.navigation3.scene.SceneStrategy
import androidx.navigation3.scene.SceneStrategyScope

/**
 * A static local with no default, so reading it outside a BottomSheetScene throws.
 */
@OptIn(ExperimentalMaterial3Api::class)
public val LocalBottomSheetState: ProvidableCompositionLocal<SheetState> =
    staticCompositionLocalOf<SheetState> { error("Sheet state not provided") }

/**
 * Shows the top entry as a [BottomSheetScene] when its metadata holds a [BottomSheetType] under
 * "bottomsheet"; other entries are left to the next strategy.
 */
class BottomSheetSceneStrategy<T : Any> : SceneStrategy<T> {
    override fun SceneStrategyScope<T>.calculateScene(entries: List<NavEntry<T>>): Scene<T>? {
        // An empty back stack produces no scene.
        val entry = entries.lastOrNull() ?: return null
        val type = entry.metadata["bottomsheet"] as? BottomSheetType ?: return null
        // The entry's content key doubles as the scene key. The rest of the stack is both where
        // back navigation returns and what stays drawn under the sheet.
        return BottomSheetScene(
            key = entry.contentKey,
            previousEntries = entries.dropLast(1),
            overlaidEntries = entries.dropLast(1),
            entry = entry,
            type = type,
            onBack = onBack
        )
    }
}
