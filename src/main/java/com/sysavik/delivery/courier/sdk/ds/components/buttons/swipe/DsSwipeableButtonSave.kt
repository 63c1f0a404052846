/*
 * Ignores the given state and always saves Start, so a restored button begins at its start anchor.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.swipe

import androidx.compose.runtime.saveable.SaverScope

internal class DsSwipeableButtonSave : Function2<SaverScope, DsSwipeableButtonState, DsSwipeButtonAnchor> {
    override fun invoke(scope: SaverScope, state: DsSwipeableButtonState): DsSwipeButtonAnchor {
        return DsSwipeButtonAnchor.Start
    }
}
