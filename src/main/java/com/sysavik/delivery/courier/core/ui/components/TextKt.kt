/*
 * Renders an address as full-width body text, cut to three lines with an ellipsis unless cropping
 * is turned off.
 */
package com.sysavik.delivery.courier.core.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.sysavik.delivery.courier.sdk.ds.components.text.Body1Text

@Composable
fun AddressText(
    address: String,
    cropAddress: Boolean = true
) {
    // With cropAddress false, maxLines becomes Int.MAX_VALUE, so the text is effectively
    // unlimited.
    Body1Text(
        text = address,
        modifier = Modifier.fillMaxWidth(),
        maxLines = if (cropAddress) 3 else Int.MAX_VALUE,
        overflow = TextOverflow.Ellipsis
    )
}
