/*
 * Shows a bottom sheet holding an optional back arrow, a title, a single text field and a
 * full-width action button, all driven by the caller's values and callbacks. One
 * BringIntoViewRequester is shared by the footer button and the field's focus callback, so
 * focusing the field calls bringIntoView on the requester the button receives.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.buttons.main.DsMainButton
import com.sysavik.delivery.courier.sdk.ds.components.textField.DsTextField
import com.sysavik.delivery.courier.sdk.ds.ext.clickableNoRipple
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * The caller owns the text state: the field shows value and hands each edit to onValueChange, and
 * maxLength (100 by default) is passed straight to DsTextField.
 */
@Composable
fun DsBottomSheetTextField(
    title: String,
    value: String,
    label: String,
    isError: Boolean,
    supportingText: String,
    buttonText: String,
    onValueChange: (String) -> Unit,
    onButtonClick: () -> Unit,
    maxLength: Int = 100,
    onBackClick: (() -> Unit)? = null,
) {
    // This single instance links the field's onFocus callback to the footer button.
    val bringIntoViewRequester = BringIntoViewRequester()
    // imePadding adds bottom padding equal to the keyboard's height, so the sheet sits above the
    // keyboard while it is open.
    DsBottomSheet(
        modifier = Modifier.imePadding(),
        title = {
            if (onBackClick != null) {
                // The back arrow is drawn only when onBackClick is non-null, and tapping it calls
                // onBackClick with no ripple.
                Icon(
                    painter = painterResource(id = R.drawable.ic_back_arrow_outline),
                    contentDescription = "",
                    modifier = Modifier
                        .size(24.dp)
                        .clickableNoRipple(onClick = onBackClick),
                    tint = LocalDsColors.current.onSurface.high
                )
            }
            DsBottomSheetDefaultTitle(title)
        },
        content = {
            // Scrolls the field into view when it gains focus (e.g. when the keyboard opens)
            val onFocus = remember(bringIntoViewRequester) {
                // bringIntoView is a suspend function, so it is wrapped in a suspend lambda that
                // the field can run from a coroutine.
                suspend {
                    bringIntoViewRequester.bringIntoView()
                }
            }
            DsTextField(
                modifier = Modifier.padding(top = 8.dp),
                value = value,
                onValueChange = onValueChange,
                placeholder = label,
                maxLength = maxLength,
                isError = isError,
                supportingText = supportingText,
                onFocus = onFocus,
            )
        },
        footer = {
            DsMainButton(
                modifier = Modifier.fillMaxWidth(),
                text = buttonText,
                onClick = onButtonClick,
                bringIntoViewRequester = bringIntoViewRequester,
            )
        }
    )
}
