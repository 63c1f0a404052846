/*
 * Renders a container that fills the available space, insets its content by the preset paddings,
 * and draws every child component inside it.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

internal class BDUIBoxUi(
    private val children: ArrayList<BDUIComponentUi>,
    private val paddings: DsPaddings,
) : BDUIComponentUi() {
    @Composable
    override fun Content() {
        // The horizontal and vertical padding values come from the DsPaddings preset, so the same
        // inset is applied to both opposite sides.
        Box(
            Modifier
                .fillMaxSize()
                .padding(
                    horizontal = paddings.horizontalPadding,
                    vertical = paddings.verticalPadding
                ), contentAlignment = Alignment.TopStart
        ) {
            // Children are drawn in list order, all anchored at the top-start corner, so later
            // children overlap earlier ones.
            children.forEach { child -> child.Content() }
        }
    }
}
