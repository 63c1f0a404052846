/*
 * Creation callback for PagingScreenContentWithFactory: given the assisted BDUIPagingViewModel
 * factory, it builds the ViewModel from the paging key's screenKey.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import com.sysavik.delivery.courier.bdui.ui.paging.BDUIPagingViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class PagingFactoryOrResetLambda(private val navScreenKey: NavScreenKeys.BDUIKeys.BDUIPagingScreen) :
    (BDUIPagingViewModel.Factory) -> BDUIPagingViewModel {
    override fun invoke(factory: BDUIPagingViewModel.Factory): BDUIPagingViewModel = factory.create(navScreenKey.screenKey)
}
