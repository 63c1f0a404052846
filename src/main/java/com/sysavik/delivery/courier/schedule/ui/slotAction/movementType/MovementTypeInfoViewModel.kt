/*
 * Supplies the movement type info sheet with a bottom sheet navigator injected through Hilt. It
 * holds only a Unit screen state and passes null as the second base constructor argument.
 */
package com.sysavik.delivery.courier.schedule.ui.slotAction.movementType

import com.sysavik.delivery.courier.core.navigation.navigator.CourierBottomSheetNavigator
import com.sysavik.delivery.courier.core.ui.model.ScreenSideEffect
import com.sysavik.delivery.courier.core.ui.model.ScreenState
import com.sysavik.delivery.courier.core.ui.viewModel.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MovementTypeInfoViewModel @Inject constructor(
    val navigator: CourierBottomSheetNavigator,
) : BaseViewModel<Unit, ScreenSideEffect, Any>(ScreenState(Unit), null)
