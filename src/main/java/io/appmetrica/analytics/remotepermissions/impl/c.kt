/*
 * Converts between a_2 and f by turning each string in the model's a into a byte array in the
 * proto's a, and each byte array back into a string.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

internal class c :
    ProtobufConverter<a_2, f> {

    override fun fromModel(model: a_2): f = model.toProto()

    override fun toModel(proto: f): a_2 = proto.fromProto()

    private fun a_2.toProto(): f = f().also {
        // Kotlin's toByteArray and String(ByteArray) both default to UTF-8, so text survives the
        // round trip unchanged.
        it.a = a
            .map { value ->
                value.toByteArray()
            }
            .toList()
            .toTypedArray()
    }

    /**
     * A null array yields an empty set, and toSet merges duplicate entries, so two equal byte
     * arrays come back as one string.
     */
    private fun f.fromProto(): a_2 = a_2(
        a?.map { String(it) }?.toSet() ?: emptySet()
    )
}
