/*
 * Shows a bottom-sheet loading placeholder: a fixed-height box that centres a 72 dp spinner, with
 * an optional caption below it. A skeleton composable wraps that placeholder in DsBottomSheet with
 * an empty footer.
 */
package com.sysavik.delivery.courier.sdk.ds.components.bottomSheet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.sysavik.delivery.courier.sdk.ds.components.loading.progressIndicator.DsCircularProgressIndicator
import com.sysavik.delivery.courier.sdk.ds.components.text.Body2Text
import com.sysavik.delivery.courier.sdk.ds.theme.LocalDsColors

/**
 * Стандартное содержимое [DsBottomSheet] во время загрузки
 *
 * @param text текст, отображаемый под индикатором загрузки
 */
@Composable
fun DsBottomSheetLoadingContent(text: String? = null) {
    // The height is fixed at 450 dp whatever the content, so the placeholder keeps the same size
    // with or without a caption, and the column is centred vertically inside it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(450.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            DsCircularProgressIndicator(
                modifier = Modifier.size(72.dp),
                color = LocalDsColors.current.onSurface.medium
            )
            // A null text emits nothing, so the column holds only the spinner and the 8 dp spacing
            // never comes into play.
            text?.let {
                Body2Text(
                    text = it,
                    color = LocalDsColors.current.onSurface.medium
                )
            }
        }
    }
}

/**
 * Passes no text, so only the spinner is shown, and the footer is given as an empty lambda rather
 * than left out.
 */
@Composable
fun DsBottomSheetLoadingSkeleton() {
    DsBottomSheet(
        content = { DsBottomSheetLoadingContent() },
        footer = { },
    )
}
