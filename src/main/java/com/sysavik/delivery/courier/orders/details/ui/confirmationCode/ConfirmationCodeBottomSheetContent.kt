/*
 * Shows a bottom sheet with a title, a numeric code field and a full-width confirm button, all
 * driven by a StateFlow of ScreenState<String>. The outer composable wraps everything in
 * CourierSurfaceContainer and creates one BringIntoViewRequester that both the field and the
 * footer button receive. CodeTextField collects the same flow, turns its exception into the text
 * shown under the field, keeps the typed code in its own saveable state, and forwards edits,
 * clears and Done to the callbacks. Both the keyboard Done action and the button call the same
 * onDone.
 */
package com.sysavik.delivery.courier.orders.details.ui.confirmationCode

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.exceptions.EmptyTextFieldException
import com.sysavik.delivery.courier.core.exceptions.network.HttpException
import com.sysavik.delivery.courier.core.exceptions.network.NetworkException
import com.sysavik.delivery.courier.core.ui.components.CourierSurfaceContainer
import com.sysavik.delivery.courier.core.ui.components.noInternetConnectionMessage
import com.sysavik.delivery.courier.core.ui.components.serverErrorMessage
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheet
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text
import com.sysavik.delivery.courier.sdk.ds.components.textField.DsTextField
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

import kotlinx.coroutines.flow.StateFlow

@Composable
fun ConfirmationCodeBottomSheetContent(
    state: StateFlow<ScreenState<String>>,
    title: String,
    buttonText: String,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    onDone: () -> Unit,
) {
    CourierSurfaceContainer(flow = state) {
        // Remembered so the same requester survives recomposition; the field's focus handler and
        // the footer button share it.
        val bringFieldIntoView = remember { BringIntoViewRequester() }

        // imePadding keeps the sheet above the soft keyboard while the code is being typed.
        DsBottomSheet(
            modifier = Modifier.imePadding(),
            content = {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Body1Text(
                        text = title,
                        textAlign = TextAlign.Center,
                        color = LocalDsColors.current.onSurface.strong,
                    )
                    CodeTextField(
                        state = state,
                        bringFieldIntoView = bringFieldIntoView,
                        onValueChange = onValueChange,
                        onClear = onClear,
                        onDone = onDone,
                    )
                }
            },
            footer = {
                DsMainButton(
                    modifier = Modifier.fillMaxWidth(),
                    text = buttonText,
                    onClick = remember(onDone) { { onDone() } },
                    bringIntoViewRequester = bringFieldIntoView,
                )
            },
        )
    }
}

@Composable
private fun CodeTextField(
    state: StateFlow<ScreenState<String>>,
    bringFieldIntoView: BringIntoViewRequester,
    onValueChange: (String) -> Unit,
    onClear: () -> Unit,
    onDone: () -> Unit,
) {
    // Reading screenState.value below makes this composable recompose whenever the flow emits.
    val screenState = state.collectAsState()
    // The typed text lives here and survives configuration changes; the flow's data is never
    // written into the field, so it shows only what the user typed or cleared.
    val code = rememberSaveable { mutableStateOf("") }
    var codeError by rememberSaveable { mutableStateOf("") }
    val context = LocalContext.current

    // Maps the screen error to the text shown under the field
    codeError = when (screenState.value.exception) {
        // An empty string means no error, because isError below is derived from codeError being
        // non-empty.
        null -> ""
        // Matched by equality rather than by type, unlike the other exception branches.
        NetworkException.NoInternet -> noInternetConnectionMessage(context)
        is HttpException.UnprocessableEntity -> {
            // The server's message is shown as is; if it is null, the empty fallback leaves the
            // field without an error state.
            screenState.value.exception?.message ?: ""
        }

        is EmptyTextFieldException -> context.getString(R.string.order__code__empty_field)
        else -> serverErrorMessage(context)
    }

    // Any exception not matched above falls to the generic server error text, so isError is set
    // for every non-null exception except an UnprocessableEntity with no message.
    DsTextField(
        modifier = Modifier.padding(top = 8.dp),
        value = code.value,
        onValueChange = remember(code, onValueChange) {
            {
                // Updating local state first makes the field show the keystroke even if the
                // callback does nothing with it.
                code.value = it
                onValueChange(it)
            }
        },
        placeholder = stringResource(R.string.order__confirmation_code),
        isError = codeError.isNotEmpty(),
        supportingText = codeError,
        onFocus = remember(bringFieldIntoView) {
            // Runs as a suspend block when the field gains focus, scrolling it into view so the
            // keyboard does not cover it.
            suspend { bringFieldIntoView.bringIntoView() }
        },
        onClear = remember(code, onClear) {
            {
                // Resetting the local text is required because the field never reads its value
                // back from the flow.
                code.value = ""
                onClear()
            }
        },
        keyboardOptions = KeyboardOptions.Default.copy(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Done,
        ),
        keyboardActions = KeyboardActions(
            onDone = remember(onDone) { { onDone() } },
        ),
    )
}
