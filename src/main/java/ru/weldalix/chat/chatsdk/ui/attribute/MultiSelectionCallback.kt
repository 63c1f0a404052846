package ru.weldalix.chat.chatsdk.ui.attribute

import ru.weldalix.chat.chatsdk.model.attributes.ChatMultiselectAttribute

class MultiSelectionCallback(private val controller: AttributeController, private val attribute: ChatMultiselectAttribute) {

    /**
     * The connector is told first; the attribute keeps the selection even without a connector.
     */
    suspend operator fun invoke(selectedValues: List<String>) {
        controller.attributeConnector?.setAttribute(attribute, selectedValues)
        attribute.selectedAttributes = selectedValues
    }
}
