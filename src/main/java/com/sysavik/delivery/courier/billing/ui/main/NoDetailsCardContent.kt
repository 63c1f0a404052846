/*
 * Content builder that holds no state and composes only the no-details card.
 */
package com.sysavik.delivery.courier.billing.ui.main

import androidx.compose.runtime.Composable

private class NoDetailsCardContent : ContentBuilder() {
    @Composable
    override fun invoke() {
        NoDetailsCard()
    }
}
