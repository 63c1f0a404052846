/*
 * Has the same behaviour as the Default1 function: each key becomes its toString() text, a null
 * key throws a NullPointerException, and callers share the single INSTANCE.
 */
package com.sysavik.delivery.courier.bluetooth.ui.navigation;

import kotlin.jvm.functions.Function1;

public final class ScreenModuleProvideBottomSheetEntryProviderInstallerLambda0InlinedEntryDefault2 implements Function1<Object, String> {
    public static final ScreenModuleProvideBottomSheetEntryProviderInstallerLambda0InlinedEntryDefault2 INSTANCE = new ScreenModuleProvideBottomSheetEntryProviderInstallerLambda0InlinedEntryDefault2();

    @Override // kotlin.jvm.functions.Function1
    public final String invoke(Object it) {
        return it.toString();
    }
}
