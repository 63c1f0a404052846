/*
 * Renders a server-driven row of child components laid out horizontally, optionally scrollable,
 * inset by the given DsPaddings and centered vertically. Content builds the modifier and
 * arrangement, then hands off to one of two child emitters depending on whether arrangementType is
 * set. With no arrangementType, Arrangement.spacedBy supplies the gaps. With one,
 * ChildrenWithSpace places fixed Spacers between children, so the gap still appears alongside the
 * custom arrangement.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.spacing.DsSpacing

class BDUIRowUi(
    val children: ArrayList<BDUIComponentUi>,
    val scrollable: Boolean,
    val paddings: DsPaddings,
    val arrangementSpace: DsSpacing,
    val arrangementType: Arrangement.Horizontal?,
): BDUIComponentUi() {

    @Composable
    override fun Content() {

        // The scroll state is remembered, so the offset survives recomposition. Padding is chained
        // after the scroll, so it sits inside the scrolled content.
        val scrollModifier = if (scrollable) Modifier
            .horizontalScroll(rememberScrollState()) else Modifier

        val modifier = Modifier
            .fillMaxWidth()
            .then(scrollModifier)
            .padding(
                horizontal = paddings.horizontalPadding,
                vertical = paddings.verticalPadding
            )

        val arrangement = arrangementType ?: Arrangement.spacedBy(arrangementSpace.space)

        Row(
            modifier = modifier,
            horizontalArrangement = arrangement,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without an explicit arrangement the spacing comes from spacedBy; otherwise spacers are inserted
            when (arrangementType == null) {
                true -> ChildrenNoSpace()
                else -> ChildrenWithSpace()
            }
        }
    }

    @Composable
    fun ChildrenNoSpace() {

        children.forEach { child ->
            child.Content()
        }
    }

    @Composable
    fun ChildrenWithSpace() {

        children.forEachIndexed { index, component ->

            component.Content()

            // With three children, spacers follow indices 0 and 1 only. That gives two gaps and
            // none after the last child.
            if (index != children.lastIndex) {
                Spacer(modifier = Modifier.size(arrangementSpace.space))
            }
        }
    }
}
