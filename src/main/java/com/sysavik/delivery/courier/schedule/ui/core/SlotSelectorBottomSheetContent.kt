/*
 * Builds a bottom sheet whose body is one scrollable column, with the current notice list drawn
 * first, then the caller's slot content and an optional composable footer. The column sets its own
 * padding and background, so the sheet itself gets zero paddings, and size changes of the body are
 * animated.
 */
package com.sysavik.delivery.courier.schedule.ui.core

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import androidx.compose.runtime.collectAsState
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.paddings.DsPaddings
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

/**
 * mainContentVerticalArrangement spaces notices and slots alike, 8 dp apart by default.
 * snackbarHostState defaults to one remembered at this call site, so it survives recomposition but
 * is shared with the caller only when passed in.
 */
@Composable
internal fun SlotSelectorBottomSheetContent(
    title: String,
    noticeList: StateFlow<NoticeListUiDelegate>,
    mainContentVerticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    mainContent: @Composable ColumnScope.() -> Unit,
    uiDelegate: (@Composable () -> Unit)?,
    snackbarHostState: SnackbarHostState = remember { SnackbarHostState() }
) {
    // The modifier order matters: animateContentSize sits outside verticalScroll, so the 250 ms
    // resize applies to the visible column. Background paints behind the scroll viewport, and
    // padding after verticalScroll insets the scrolled content, so the 16 dp margin scrolls with
    // it.
    DsBottomSheet(
        title = {
            DsBottomSheetDefaultTitle(title = title)
        },
        content = {
            Column(
                verticalArrangement = mainContentVerticalArrangement,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .animateContentSize(animationSpec = tween(250))
                    .background(LocalDsColors.current.background, RectangleShape)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                // The notices stand above the slots and scroll with them.
                noticeList.collectAsState().value.Content()
                // mainContent runs in the Column scope, so it can use ColumnScope modifiers; a
                // null uiDelegate below leaves the sheet without a footer.
                mainContent()
            }
        },
        snackbarHostState = snackbarHostState,
        footer = uiDelegate?.let { footer -> { footer() } },
        paddings = DsPaddings.Zero
    )
}
