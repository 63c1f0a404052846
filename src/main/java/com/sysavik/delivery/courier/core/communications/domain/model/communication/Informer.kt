package com.sysavik.delivery.courier.core.communications.domain.model.communication

import com.sysavik.delivery.courier.core.communications.domain.model.MessageLevel
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Missing title, level or closeable fields decode to null, INFO and true.
 */
@Serializable
data class Informer(
    val id: Long,
    val markdownMessage: String,

    val placeholderKey: PlaceholderKey,
    val title: String? = null,
    val level: MessageLevel = MessageLevel.INFO,
    val closeable: Boolean = true,
) : Communication {

    /**
     * Encoded as its bare code string, not as a polymorphic object.
     */
    @Serializable(with = InformerPlaceholderKeySerializer::class)
    sealed class PlaceholderKey(open val code: String) {

        /** Верхняя часть контента в слотах. над основной информацией */
        data object SlotsContentTop : PlaceholderKey(code = "slots_content_top")

        /** Нижняя часть. Над Нижней панелью Слотов */
        data object SlotsFloatBottom : PlaceholderKey(code = "slots_float_bottom")

        /** Нижняя часть. Над Нижней панелью Плановых слотов */
        data object PlanSlotsFloatBottom : PlaceholderKey(code = "planslots_float_bottom")

        /** Верхняя часть контента в профиле, над основной информацией */
        data object ProfileContentTop : PlaceholderKey(code = "profile_content_top")

        /** Нижняя часть контента в профиле, под основной информацией */
        data object ProfileContentBottom : PlaceholderKey(code = "profile_content_bottom")

        /** Нижняя часть для биллинга, над Нижней панелью */
        data object BillingFloatBottom : PlaceholderKey(code = "report_float_bottom")

        /** Нижняя часть экрана блокировки */
        data object LockScreenBottom : PlaceholderKey(code = "lock_screen_bottom")

        /** Нижняя часть слотов на рынке, над Нижней панелью */
        data object MarketSlotsFloatBottom : PlaceholderKey(code = "freeslots_float_bottom")

        /**
         * Other("slots_content_top") encodes like SlotsContentTop but decodes as SlotsContentTop,
         * so the two are not equal.
         */
        data class Other(override val code: String) : PlaceholderKey(code)

        companion object {
            fun get(code: String): PlaceholderKey {
                // Unknown codes are kept in Other rather than rejected, so serializing writes the
                // same string back.
                return knownTypes[code] ?: Other(code)
            }

            // Maps each known placeholder code to its object; unknown codes become Other
            private val knownTypes: Map<String, PlaceholderKey> by lazy {
                // Every subclass except Other must be an object: a class without an objectInstance
                // would make the cast below throw on first lookup. Other is skipped by simple
                // name, so renaming it breaks this filter.
                PlaceholderKey::class.sealedSubclasses
                    .filter { it.simpleName != "Other" }
                    .map { cls ->
                        val obj = cls.objectInstance as PlaceholderKey
                        // If two objects share a code, toMap keeps the later one.
                        obj.code to obj
                    }
                    .toMap()
            }
        }
    }

    object InformerPlaceholderKeySerializer : KSerializer<PlaceholderKey> {

        override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor(
            serialName = "Informer.PlaceholderKey",
            kind = PrimitiveKind.STRING,
        )

        override fun deserialize(decoder: Decoder): PlaceholderKey {
            val code = decoder.decodeString()
            return PlaceholderKey.get(code)
        }

        override fun serialize(encoder: Encoder, value: PlaceholderKey) {
            encoder.encodeString(value.code)
        }
    }
}
