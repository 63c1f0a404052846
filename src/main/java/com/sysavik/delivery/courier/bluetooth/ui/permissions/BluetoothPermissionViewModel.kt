/*
 * Hilt-built view model whose only job is to give the permission sheet a
 * CourierBottomSheetNavigator; its base state wraps Unit, so it carries no screen data.
 */
package com.sysavik.delivery.courier.bluetooth.ui.permissions

import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BluetoothPermissionViewModel @Inject constructor(
    val navigator: CourierBottomSheetNavigator
) : BaseViewModel<Unit, ScreenSideEffect, Any>(ScreenState(Unit), null)
