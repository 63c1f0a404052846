/*
 * Suspend callback for a multiselect attribute that sends the list of classifier and selected-flag
 * pairs to the controller's connector, then stores the same list on the attribute.
 */
package ru.weldalix.chat.chatsdk.ui.attribute

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier
import ru.weldalix.chat.chatsdk.model.attributes.ChatMultiselectAttribute

class MultiSelectionCallback(private val controller: AttributeController, private val attribute: ChatMultiselectAttribute) :
    suspend (List<Pair<ChatAttributeClassifier, Boolean>>) -> Unit {

    override suspend operator fun invoke(selectedValues: List<Pair<ChatAttributeClassifier, Boolean>>) {
        controller.attributeConnector?.setAttribute(attribute, selectedValues)
        attribute.selectedAttributes = selectedValues
    }
}
