package com.sysavik.delivery.courier.bluetooth.ui.navigation

import com.sysavik.delivery.courier.bluetooth.ui.bluetoothState.BluetoothStateBottomSheet
import com.sysavik.delivery.courier.bluetooth.ui.permissions.BluetoothPermissionBottomSheet
import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType

/**
 * The Bluetooth sheets of the biometry check: adapter off and missing permissions. Their Java
 * compiled form (ComposableSingletonsScreenModuleKt and its lambdas) stays in the tree out of the
 * build.
 */
object ScreenModule {
    fun provideBottomSheetEntryProviderInstaller(): EntryProviderInstaller = {
        entry<NavScreenKeys.BottomSheetKeys.BluetoothStateBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) {
            BluetoothStateBottomSheet()
        }
        entry<NavScreenKeys.BottomSheetKeys.BluetoothPermissionBottomSheet>(
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) {
            BluetoothPermissionBottomSheet()
        }
    }
}
