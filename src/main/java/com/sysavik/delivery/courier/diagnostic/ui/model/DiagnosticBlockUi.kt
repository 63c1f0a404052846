/*
 * Screen model for one diagnostic block. The code and card delegate are always set, while the
 * details string resources and primary button default to null and are filled by the mapper only
 * for the location error.
 */
package com.sysavik.delivery.courier.diagnostic.ui.model

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import com.sysavik.delivery.courier.diagnostic.ui.delegate.DiagnosticCardUiDelegate

data class DiagnosticBlockUi(
    val code: String,
    val cardUiDelegate: DiagnosticCardUiDelegate,
    @StringRes val detailsTopBarRes: Int? = null,
    @StringRes val detailsTitleRes: Int? = null,
    @StringRes val detailsMessageRes: Int? = null,
    @StringRes val detailsButtonTextRes: Int? = null,
    val primaryButton: (@Composable () -> Unit)? = null
)
