/*
 * Shows the update title string as the bottom sheet's default title, stretched to full width and
 * centered, and because it extends RowScope it can only be called inside a Row's content.
 */
package com.sysavik.delivery.courier.update.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.sdk.ds.components.bottomSheet.DsBottomSheetDefaultTitle

@Composable
internal fun RowScope.UpdateRecommendedBottomSheetTitle() {
    // fillMaxWidth inside the row lets the centered text use the row's full width rather than the
    // title's own width.
    DsBottomSheetDefaultTitle(
        title = stringResource(R.string.update__title),
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
    )
}
