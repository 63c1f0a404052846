/*
 * Holds two composable lambdas, each built once into a static field. One shows the Bluetooth state
 * sheet and the other the Bluetooth permission sheet, and each runs its body through its own
 * Function3 class.
 */
package com.sysavik.delivery.courier.bluetooth.ui.navigation;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public final class ComposableSingletonsScreenModuleKt {
    public static final ComposableLambda bluetoothStateBottomSheetLambda = ComposableLambdaKt.composableLambdaInstance(352249591, false, new ComposableSingletonsScreenModuleKtExternalSyntheticLambda0());
    public static final ComposableLambda bluetoothPermissionBottomSheetLambda = ComposableLambdaKt.composableLambdaInstance(-986551580, false, new ComposableSingletonsScreenModuleKtExternalSyntheticLambda1());
}
