/*
 * Paging counterpart of GenericScreenContentWithFactory: Hilt builds a BDUIPagingViewModel through
 * PagingFactoryOrResetLambda, then BDUIPagingScreen renders it with the key's header.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.sysavik.delivery.courier.bdui.ui.paging.BDUIPagingScreen
import com.sysavik.delivery.courier.bdui.ui.paging.BDUIPagingViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.type.getUuid

@Composable
internal fun PagingScreenContentWithFactory(navScreenKey: NavScreenKeys.BDUIKeys.BDUIPagingScreen) {
    // Each call site generates its own random saved key, so two destinations with equal
    // navScreenKeys still hold separate ViewModels.
    val value2 =
        hiltViewModel<BDUIPagingViewModel, BDUIPagingViewModel.Factory>(
            key = rememberSaveable { getUuid() },
            creationCallback = remember(navScreenKey) { PagingFactoryOrResetLambda(navScreenKey) },
        )
    BDUIPagingScreen(value2, navScreenKey.header)
}
