package com.sysavik.delivery.courier.bluetooth.ui.navigation;

import androidx.compose.runtime.Composer;

import com.sysavik.delivery.courier.bluetooth.ui.bluetoothState.BluetoothStateBottomSheetKt;
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Draws the Bluetooth-state bottom sheet for its navigation key.
 */
public final class ComposableSingletonsScreenModuleKtExternalSyntheticLambda0 implements Function3 {
    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object key, Object composer, Object changed) {
        // The third argument is the int of change flags, boxed as a Number.
        invoke((NavScreenKeys.BottomSheetKeys.BluetoothStateBottomSheet) key, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(NavScreenKeys.BottomSheetKeys.BluetoothStateBottomSheet key, Composer composer, int changed) {
        // Skips the content when nothing changed since the last composition.
        if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
            // The key is not used, so the sheet looks the same for every key. The last argument is
            // the default mask: bit 0 makes the view model come from its default, hiltViewModel().
            BluetoothStateBottomSheetKt.BluetoothStateBottomSheet(null, composer, 0, 1);
        } else {
            composer.skipToGroupEnd();
        }
    }
}
