/*
 * Builds a bottom sheet layout whose height follows its content up to a cap. An optional top bar
 * sits outside a column that is limited to the window height minus two top bar heights. Inside
 * that column, these are stacked in order: an optional title row, the content box with a snackbar
 * host laid over it, a bottom spacer, and an optional footer under a divider.
 * DsBottomSheetDefaultTitle is meant for the title slot, where its weighted text takes the free
 * row width.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet

import android.content.res.Resources
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.sdk.ds.components.DsDivider
import com.sysavik.delivery.courier.sdk.ds.components.DsSnackbarHost
import com.sysavik.delivery.courier.sdk.ds.components.DefaultTopBarHeight
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.components.text.H5Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Шаблон дизайн системы нижней панельки
 * Высота изменяется автоматически
 */
@Composable
fun DsBottomSheet(
    modifier: Modifier = Modifier,
    paddings: DsPaddings = DsPaddings.ExtraLarge,
    snackbarHostState: SnackbarHostState? = null,
    topBar: @Composable (() -> Unit)? = null,
    title: @Composable (RowScope.() -> Unit)? = null,
    content: @Composable (() -> Unit)?,
    footer: @Composable (BoxScope.() -> Unit)? = null
) = Column(
    modifier = modifier
) {
    topBar?.invoke()
    // The max height converts window pixels to dp with the system density, truncates the result
    // with toInt, then subtracts twice DefaultTopBarHeight. For example, 2400 px at density 3.0
    // gives 800 dp before the subtraction.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .heightIn(
                    max =
                        LocalWindowInfo.current.containerSize.height.div(
                            Resources.getSystem().displayMetrics
                                .density
                        ).toInt().dp.minus(
                            DefaultTopBarHeight.times(2)
                        )
                )
                .background(color = LocalDsColors.current.surface.default, shape = RectangleShape),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        title?.let {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = paddings.horizontalPadding),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) { title.invoke(this) }
        }
        content?.let {
            // The 16 dp gap is added only when a title exists, so content starts at the top when
            // there is no title.
            if (title != null) Spacer(Modifier.size(16.dp))
            // weight with fill = false lets a tall content box shrink to the capped height, which
            // keeps the title and footer visible, while short content is not stretched.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = paddings.horizontalPadding).weight(1f, fill = false),
                contentAlignment = Alignment.TopStart
            ) {
                content.invoke()
                // The host is placed after the content in the Box, so snackbars are drawn over the
                // content at its bottom edge.
                snackbarHostState?.let {
                    DsSnackbarHost(it, Modifier.align(Alignment.BottomCenter), PaddingValues(vertical = 16.dp))
                }
            }
        }
        // This spacer is always added, even when both content and footer are null.
        Spacer(Modifier.size(paddings.verticalPadding))

        footer?.let {
            DsDivider()
            Box(modifier = Modifier.padding(16.dp), contentAlignment = Alignment.TopStart) {
                footer.invoke(this)
            }
        }
    }
}

@Composable
fun RowScope.DsBottomSheetDefaultTitle(
    title: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign = TextAlign.Start,
    maxLines: Int = Int.MAX_VALUE,
) {
    // The weight makes the text fill the width left over by other elements in the title row and
    // wrap or clip within it.
    H5Text(title, modifier.weight(1f, true), textAlign, maxLines = maxLines)
}
