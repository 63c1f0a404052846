/*
 * Converts a string-set model to and from protobuf bytes through StringSetProtobufConverter and
 * MessageNano. toModel and fromModel just delegate to fromBytes and toBytes.
 */
package io.appmetrica.analytics.remotepermissions.impl;

import io.appmetrica.analytics.coreapi.internal.data.Converter;
import io.appmetrica.analytics.protobuf.nano.MessageNano;

public final class RemotePermissionsConverter implements Converter<StringSetModel, byte[]> {

    public final StringSetProtobufConverter mapper = new StringSetProtobufConverter();

    public byte[] toBytes(StringSetModel model) {
        return MessageNano.toByteArray(mapper.toProto(model));
    }

    public StringSetModel fromBytes(byte[] bytes) {
        try {
            // Parse failures, including checked exceptions from mergeFrom, reach the caller as
            // their original type instead of being wrapped.
            return mapper.fromProto(MessageNano.mergeFrom(new StringSetProto(), bytes));
        } catch (Throwable e) {
            // The throw statement satisfies the compiler, since sneakyThrow never returns
            // normally.
            throw sneakyThrow(e);
        }
    }

    @Override
    public StringSetModel toModel(byte[] bytes) {
        return fromBytes(bytes);
    }

    @Override
    public byte[] fromModel(StringSetModel model) {
        return toBytes(model);
    }

    // Rethrows the original throwable unchanged, checked ones included.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
