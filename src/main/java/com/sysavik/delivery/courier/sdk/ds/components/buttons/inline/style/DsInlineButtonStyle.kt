/*
 * Maps three inline button styles to a content color taken from the theme. Each style is an object
 * whose Composable getter reads LocalDsColors when it is accessed. The color therefore follows
 * whichever color set is provided at that point in the composition tree, not the colors present
 * when the object was created.
 */
package com.sysavik.delivery.courier.sdk.ds.components.buttons.inline.style

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

interface DsInlineButtonStyle {

    /**
     * The getter is Composable because it reads a composition local, so it must be called during
     * composition.
     */
    @get:Composable
    val contentColor: Color

    companion object {

        val Primary = object : DsInlineButtonStyle {

            override val contentColor: Color
                @Composable
                get() {
                    // Primary takes the theme's primary color.
                    return LocalDsColors.current.primary
                }

        }

        val Secondary = object : DsInlineButtonStyle {

            override val contentColor: Color
                @Composable
                get() {
                    // Secondary and Tertiary both use onSurface, at high and medium emphasis
                    // respectively.
                    return LocalDsColors.current.onSurface.high
                }

        }

        val Tertiary = object : DsInlineButtonStyle {

            override val contentColor: Color
                @Composable
                get() {
                    return LocalDsColors.current.onSurface.medium
                }

        }

    }

}
