/*
 * Renders a BDUI bottom sheet for a navigation key, getting its BDUIGenericViewModel from Hilt and
 * passing the key's header along.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.bdui.ui.generic.BDUIGenericBottomSheet
import com.sysavik.delivery.courier.bdui.ui.generic.BDUIGenericViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.type.getUuid

@Composable
internal fun GenericBottomSheetContent(navScreenKey: NavScreenKeys.BDUIKeys.BDUIGenericBottomSheet) {
    // rememberSaveable keeps the random key, so recreation finds the same ViewModel; the
    // remembered callback runs only when Hilt must create a new one.
    val value2 =
        hiltViewModel<BDUIGenericViewModel, BDUIGenericViewModel.Factory>(
            key = rememberSaveable { getUuid() },
            creationCallback = remember(navScreenKey) { BottomSheetFactoryOrUpdateFlagLambda(navScreenKey) },
        )
    BDUIGenericBottomSheet(value2, navScreenKey.header)
}
