/*
 * Turns any key into its toString() text, through one shared INSTANCE. A null argument throws a
 * NullPointerException, because toString() is called on it directly.
 */
package com.sysavik.delivery.courier.bluetooth.ui.navigation;

import kotlin.jvm.functions.Function1;

public final class ScreenModuleProvideBottomSheetEntryProviderInstallerLambda0InlinedEntryDefault1 implements Function1<Object, String> {
    public static final ScreenModuleProvideBottomSheetEntryProviderInstallerLambda0InlinedEntryDefault1 INSTANCE = new ScreenModuleProvideBottomSheetEntryProviderInstallerLambda0InlinedEntryDefault1();

    @Override // kotlin.jvm.functions.Function1
    public final String invoke(Object it) {
        return it.toString();
    }
}
