/*
 * Returns an installer that registers two bottom-sheet keys, Bluetooth state and Bluetooth
 * permission. Each entry has its own singleton content key and the metadata bottomsheet=DEFAULT.
 * Its content calls a shared lambda from ComposableSingletonsScreenModuleKt with the key, the
 * current composer and 0 as the changed flags.
 */
package com.sysavik.delivery.courier.bluetooth.ui.navigation

import androidx.compose.runtime.currentComposer
import com.sysavik.delivery.courier.core.navigation.EntryProviderInstaller
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys
import com.sysavik.delivery.courier.core.navigation.bottomSheet.BottomSheetType

/**
 * The Bluetooth sheets of the biometry check: adapter off and missing permissions, drawn by the
 * shared lambdas of ComposableSingletonsScreenModuleKt (Java).
 */
object ScreenModule {
    /**
     * currentComposer is read inside the entry's composable content, so the shared lambda runs in
     * that same composition. The 0 marks no argument as known to be unchanged.
     */
    fun provideBottomSheetEntryProviderInstaller(): EntryProviderInstaller = {
        entry<NavScreenKeys.BottomSheetKeys.BluetoothStateBottomSheet>(
            clazzContentKey = ScreenModuleProvideBottomSheetEntryProviderInstallerLambda0InlinedEntryDefault1.INSTANCE,
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) { key ->
            ComposableSingletonsScreenModuleKt.bluetoothStateBottomSheetLambda.invoke(key, currentComposer, 0)
        }
        entry<NavScreenKeys.BottomSheetKeys.BluetoothPermissionBottomSheet>(
            clazzContentKey = ScreenModuleProvideBottomSheetEntryProviderInstallerLambda0InlinedEntryDefault2.INSTANCE,
            metadata = mapOf("bottomsheet" to BottomSheetType.DEFAULT),
        ) { key ->
            ComposableSingletonsScreenModuleKt.bluetoothPermissionBottomSheetLambda.invoke(key, currentComposer, 0)
        }
    }
}
