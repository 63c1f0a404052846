/*
 * Adapts a bottom-sheet navigation key into a Hilt creation callback. When invoked with the
 * assisted BDUIGenericViewModel factory, it creates the ViewModel from the key's screenKey.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import com.sysavik.delivery.courier.bdui.ui.generic.BDUIGenericViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class BottomSheetFactoryOrUpdateFlagLambda(private val navScreenKey: NavScreenKeys.BDUIKeys.BDUIGenericBottomSheet) :
    (BDUIGenericViewModel.Factory) -> BDUIGenericViewModel {
    override fun invoke(factory: BDUIGenericViewModel.Factory): BDUIGenericViewModel = factory.create(navScreenKey.screenKey)
}
