/*
 * Opens the equipment list as a generic BDUI screen keyed "equipment_list" on the tab navigator's
 * back stack.
 */
package com.sysavik.delivery.courier.profile.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys

fun ProfileViewModel.equipmentButtonHandler() {
    viewModelScope.launch {
        // The title is read from stringResourcesProvider at click time.
        tabNavigator.backStack.add(NavScreenKeys.BDUIKeys.BDUIGenericScreen("equipment_list", stringResourcesProvider.get().getString(R.string.equipment)))
    }
}
