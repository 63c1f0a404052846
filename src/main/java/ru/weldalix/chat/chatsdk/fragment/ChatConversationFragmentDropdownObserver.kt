package ru.weldalix.chat.chatsdk.fragment

import android.os.Bundle
import android.util.TypedValue

import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.fragment.dialog.DropdownListDialog
import ru.weldalix.chat.chatsdk.model.DropdownDialogInfo
import ru.weldalix.chat.chatsdk.ui.model.ButtonDropdownDialogItem
import ru.weldalix.chat.chatsdk.ui.model.DropdownListDialogItem

/**
 * Отображает диалог выпадающего списка кастомных кнопок. Создает список элементов с текстами из списка кнопок
 * и показывает диалог с темой из атрибута nchat_dropdown_dialog_theme либо темой по умолчанию.
 * @param fragment фрагмент для дочернего фрагмента-диалога
 */
class ChatConversationFragmentDropdownObserver(private val fragment: ChatConversationFragment) {

    suspend operator fun invoke(info: DropdownDialogInfo) {
        val list = info.buttonList.flatMap { button ->
            listOf(
                DropdownListDialogItem(
                    button.text,
                    ButtonDropdownDialogItem(info.messageId, button)
                )
            )
        }
        val context = fragment.requireContext()
        val themeValue = TypedValue()
        // With resolveRefs true, a theme attribute pointing at a style resolves, and data holds
        // that style's resource id; without the attribute the default style is used.
        val customTheme = if (context.theme.resolveAttribute(R.attr.nchat_dropdown_dialog_theme, themeValue, true)) {
            themeValue.data
        } else {
            R.style.DropdownListDialogTheme
        }

        DropdownListDialog().apply {
            arguments = Bundle().apply {
                // Copied into ArrayList because putSerializable requires a Serializable type,
                // which the List interface is not declared as.
                putSerializable("ITEMS_LIST_EXTRA", ArrayList(list))
                putInt("CUSTOM_THEME_ID", customTheme)
            }
        }.show(fragment.childFragmentManager, "DROPDOWN_BUTTON_LIST_DIALOG")
    }
}
