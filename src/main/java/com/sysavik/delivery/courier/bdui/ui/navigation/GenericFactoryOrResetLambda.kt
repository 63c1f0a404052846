/*
 * Creation callback used by GenericScreenContentWithFactory. Like GenericFactoryLambda, it passes
 * the generic-screen key's screenKey to the assisted factory's create and returns the result.
 */
package com.sysavik.delivery.courier.bdui.ui.navigation

import com.sysavik.delivery.courier.bdui.ui.generic.BDUIGenericViewModel
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

internal class GenericFactoryOrResetLambda(private val navScreenKey: NavScreenKeys.BDUIKeys.BDUIGenericScreen) :
    (BDUIGenericViewModel.Factory) -> BDUIGenericViewModel {
    override fun invoke(factory: BDUIGenericViewModel.Factory): BDUIGenericViewModel = factory.create(navScreenKey.screenKey)
}
