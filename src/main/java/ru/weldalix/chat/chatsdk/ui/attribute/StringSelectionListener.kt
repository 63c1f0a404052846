/*
 * Spinner listener that looks up the picked position in attributeAvailableValues and sends that
 * classifier's key to the controller's connector, so the list has to be in the spinner's item
 * order. Clearing the selection changes nothing.
 */
package ru.weldalix.chat.chatsdk.ui.attribute

import android.view.View
import android.widget.AdapterView

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier
import ru.weldalix.chat.chatsdk.model.attributes.ChatCollectionAttribute

class StringSelectionListener(
    private val controller: AttributeController,
    private val attribute: ChatCollectionAttribute,
    private val attributeAvailableValues: List<ChatAttributeClassifier>
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        controller.attributeConnector?.setAttribute(attribute, attributeAvailableValues[position].key)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
