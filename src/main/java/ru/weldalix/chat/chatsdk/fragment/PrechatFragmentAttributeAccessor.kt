/*
 * Connects attribute reads and writes to the prechat controller, matching fields by the
 * attribute's key.
 */
package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.attributes.ChatAttribute

internal class PrechatFragmentAttributeAccessor constructor(
    private val fragment: PrechatFragment
) : PrechatAttributeConnector {
    internal val fragmentInternal = fragment

    /**
     * The first current field with a matching key wins, and the result is null when no key
     * matches.
     */
    override fun getAttribute(attribute: ChatAttribute) = fragment.prechatController
        .currentFields
        .firstOrNull { it.key == attribute.key }
        ?.valueObject

    override fun setAttribute(attribute: ChatAttribute, value: Any?) {
        val prechatController = fragment.prechatController
        // A null value is dropped, so a field is never cleared through this method.
        value?.let {
            prechatController.setAttributeValue(value, attribute.key)
        }
    }
}
