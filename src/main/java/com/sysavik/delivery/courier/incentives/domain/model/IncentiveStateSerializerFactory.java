/*
 * Implements Function0 so that code holding the function can build the IncentiveState serializer
 * on demand; each invoke creates a new EnumSerializer over IncentiveState.values().
 */
package com.sysavik.delivery.courier.incentives.domain.model;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.EnumSerializer;

// Creates the serializer for IncentiveState.
public final class IncentiveStateSerializerFactory implements Function0<Object> {
    @Override
    public final Object invoke() {
        return new EnumSerializer<>("com.sysavik.delivery.courier.incentives.domain.model.IncentiveState", IncentiveState.values());
    }
}
