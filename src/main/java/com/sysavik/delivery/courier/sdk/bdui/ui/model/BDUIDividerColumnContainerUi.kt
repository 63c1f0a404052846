/*
 * Draws a list of child components inside a full-width DsDividerColumnContainer, applying the
 * given horizontal and vertical paddings outside the container. Each child renders itself through
 * its own Content call.
 */
package com.sysavik.delivery.courier.sdk.bdui.ui.model

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sysavik.delivery.courier.sdk.ds.components.container.DsDividerColumnContainer
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings

internal class BDUIDividerColumnContainerUi(
    private val children: ArrayList<BDUIComponentUi>,
    private val paddings: DsPaddings,
) : BDUIComponentUi() {

    @Composable
    override fun Content() {
        DsDividerColumnContainer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = paddings.horizontalPadding,
                    vertical = paddings.verticalPadding
                )
        ) {
            // Children are emitted in list order inside the container's content lambda. An empty
            // list leaves the container with no content.
            children.forEach { it.Content() }
        }
    }

}
