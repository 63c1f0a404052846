/*
 * Renders a scrollable bottom sheet of notices driven by a screen state flow. The outer composable
 * adapts a NoticeListViewModel by passing its state flow and clearOnClick callback to the content
 * composable. That content shows a loading view or lets the loaded delegate draw itself, with a
 * full-width footer button that triggers the callback.
 */
package com.sysavik.delivery.courier.core.communications.ui.notice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.communications.ui.delegate.NoticeListUiDelegate
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetLoadingContent
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import kotlinx.coroutines.flow.StateFlow

@Composable
fun NoticeListBottomSheet(
    model: NoticeListViewModel,
    title: String,
) {
    // Only the flow and callback reach the content, so it can run against any StateFlow of
    // ScreenState without a view model.
    NoticeListBottomSheetContent(
        title = title,
        flow = model.stateFlow,
        onClick = model::clearOnClick,
    )
}

@Composable
fun NoticeListBottomSheetContent(
    title: String,
    flow: StateFlow<ScreenState<NoticeListUiDelegate>>,
    onClick: () -> Unit,
) {
    DsBottomSheet(
        title = { DsBottomSheetDefaultTitle(title = title) },
        content = {
            Column(
                modifier = Modifier
                    .heightIn(
                        max = (
                                LocalWindowInfo.current.containerSize.height * 0.9
                                ).dp,
                    )
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // Collected inside the column, so each new state recomposes this body.
                val state by flow.collectAsState()
                Spacer(modifier = Modifier.size(8.dp))

                // Loading takes priority over any data; when not loading and data is null, only
                // the spacer is shown.
                if (state.isLoading) {
                    DsBottomSheetLoadingContent()
                } else {
                    state.data?.Content()
                }
            }
        },
        footer = {
            DsMainButton(
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(id = R.string.button_evid),
                onClick = onClick,
            )
        },
    )
}
