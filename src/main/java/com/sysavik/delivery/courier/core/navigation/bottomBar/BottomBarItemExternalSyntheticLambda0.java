/*
 * Builds the kotlinx serializer for BottomBarItem, which encodes each constant by name under the
 * enum's fully qualified serial name.
 */
package com.sysavik.delivery.courier.core.navigation.bottomBar;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.EnumSerializer;

public final class BottomBarItemExternalSyntheticLambda0 implements Function0 {
    @Override
    public final KSerializer<? extends Object> invoke() {
        // A new serializer is created on every call, and none is cached.
        return new EnumSerializer<>("com.sysavik.delivery.courier.core.navigation.bottomBar.BottomBarItem", BottomBarItem.values());
    }
}
