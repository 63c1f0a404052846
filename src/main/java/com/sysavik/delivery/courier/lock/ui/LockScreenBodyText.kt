/*
 * Builds a ColumnScope content lambda that shows the given text as DsCardBody1Text with
 * isTextColor set, for slots that take such lambdas.
 */
package com.sysavik.delivery.courier.lock.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.sysavik.delivery.courier.sdk.ds.components.card.content.internal.DsCardBody1Text

@Suppress("FunctionName")
internal fun LockScreenBodyText(text: String): @Composable ColumnScope.() -> Unit {
    return {
        DsCardBody1Text(
            text = text,
            isTextColor = true
        )
    }
}
