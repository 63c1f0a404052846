/*
 * Routes text typed by the user into the prechat form while the chat is in PRECHAT, and otherwise
 * to the input controller. In the prechat path it calls onSent itself; in the other path onSent is
 * handed on to sendMessage.
 */
package ru.weldalix.chat.chatsdk.controller

// Sends typed text: fills the prechat main attribute while in prechat, otherwise sends a message.
class ChatControllerExternalSyntheticLambda40(val controller: ChatController) : (Any?, Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val text = p1 as String
        val onSent = p2 as () -> Unit
        if (controller.chatState == ChatState.PRECHAT) {
            val prechatController = controller.prechatController
            if (!prechatController.sendingPrechat) {
                val mainAttribute = prechatController.mainAttribute
                val valueObject: Any?
                if (mainAttribute != null) {
                    valueObject = mainAttribute.valueObject
                } else {
                    valueObject = null
                }
                // The text fills the main attribute only when its current value is not a non-empty
                // String. For example, null or "" is replaced, but an existing answer such as
                // "Ann" is kept and the text is dropped.
                if (valueObject !is String || valueObject.length <= 0) {
                    val attribute = prechatController.mainAttribute
                    if (attribute != null) {
                        attribute.valueObject = text
                        val key = attribute.key
                        prechatController.setAttributeValue(text, key)
                    }
                    // Prechat is submitted only once no required fields remain.
                    if (!prechatController.hasRequiredFields()) {
                        prechatController.submitPrechat()
                    }
                }
            }
            // onSent runs even when prechat was already being sent or the text was not used.
            onSent.invoke()
        } else {
            controller.inputController.sendMessage(null, text, false, null, false, null, false, null, null, null, onSent)
        }
        return Unit
    }
}
