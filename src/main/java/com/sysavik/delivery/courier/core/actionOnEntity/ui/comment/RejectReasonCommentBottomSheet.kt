/*
 * Shows a bottom sheet text field for a reject-reason comment and forwards each edit, send click
 * and back press to the view model as screen events.
 */
package com.sysavik.delivery.courier.core.actionOnEntity.ui.comment

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetTextField

@Composable
fun RejectReasonCommentBottomSheet(
    model: RejectReasonCommentViewModel,
    reasonCode: String,
) {
    // The field shows its error state whenever the model state holds an exception.
    val state by model.stateFlow.collectAsState()
    // The text lives here and survives recreation through rememberSaveable; the model only learns
    // it from CommentEdited events.
    var comment by rememberSaveable { mutableStateOf("") }

    DsBottomSheetTextField(
        title = reasonCode,
        value = comment,
        label = stringResource(R.string.reject__comment),
        isError = state.exception != null,
        supportingText = stringResource(R.string.reject__reject_reason_error),
        buttonText = stringResource(R.string.button_send),
        onValueChange = {
            comment = it
            model.postEvent(RejectReasonCommentScreenEvent.CommentEdited(it))
        },
        onButtonClick = { model.postEvent(RejectReasonCommentScreenEvent.PrimaryButtonClicked) },
        onBackClick = { model.postEvent(RejectReasonCommentScreenEvent.BackButtonClicked) },
    )
    // A system back press posts the same event as the sheet's back control, so both reach one
    // handler.
    BackHandler { model.postEvent(RejectReasonCommentScreenEvent.BackButtonClicked) }
}
