package ru.weldalix.chat.chatsdk.fragment

import android.view.View

/**
 * При нажатии на крестик рядом с прикрепленным файлом очищает его и убирает то, что вообще будет понятно, что файл(картинка)
 * прикреплена
 */
class AttachClearClickListener(private val fragment: ChatConversationFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clearing the file alone does not update the form; onFormChanged makes it re-render.
        fragment.inputController.attachedFile = null
        fragment.inputController.onFormChanged()
    }
}
