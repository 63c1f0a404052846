/*
 * Defines two padding presets for inline buttons, each an object implementing one Composable
 * getter. Callers pick Small or Large from the companion and read contentPadding during
 * composition.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.inline.size

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

interface DsInlineButtonSize {

    /**
     * The getter is marked Composable, so contentPadding can only be read from inside a composable
     * function.
     */
    @get:Composable
    val contentPadding: PaddingValues

    companion object {

        val Small = object: DsInlineButtonSize {
            override val contentPadding: PaddingValues
                @Composable
                get() {
                    // Small uses zero padding on every side, so the button content sits flush with
                    // its bounds.
                    return PaddingValues(
                        horizontal = 0.dp,
                        vertical = 0.dp
                    )
                }
        }

        val Large = object: DsInlineButtonSize {
            override val contentPadding: PaddingValues
                @Composable
                get() {
                    // Large applies 16dp on all four sides.
                    return PaddingValues(16.dp)
                }
        }

    }

}
