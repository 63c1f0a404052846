/*
 * Shows a generic bottom sheet keyed "sysavik_wifi" through the bottom-sheet navigator rather than
 * the tab stack, titled with a string from resources.
 */
package com.sysavik.delivery.courier.profile.ui

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.BDUIKeys.BDUIGenericBottomSheet

suspend fun ProfileViewModel.sysavikWiFiButtonHandler() {
    bottomSheetNavigator.show(
        BDUIGenericBottomSheet(
            screenKey = "sysavik_wifi",
            header = stringResourcesProvider.get().getString(R.string.sysavik_wifi)
        )
    )
}
