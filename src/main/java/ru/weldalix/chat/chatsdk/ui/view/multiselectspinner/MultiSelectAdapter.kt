package ru.weldalix.chat.chatsdk.ui.view.multiselectspinner

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeClassifier

/**
 * Список выпадающего меню MultiSelectView: по строке на значение, в порядке списка держателя
 * (MultiSelectView переключает элемент по его позиции). Выбранные строки отмечены цветом.
 */
class MultiSelectAdapter(
    private val context: Context,
    private val items: List<Pair<ChatAttributeClassifier, Boolean>>,
    val multiSelectType: MultiSelectType,
) : BaseAdapter() {

    /** Где показан список: в форме перед чатом или в анкете. */
    enum class MultiSelectType { PRECHAT, QUESTIONNAIRE }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): Pair<ChatAttributeClassifier, Boolean> = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView as? MultiSelectItem
            ?: LayoutInflater.from(context).inflate(R.layout.nchat_multiselect_item, parent, false) as MultiSelectItem
        val (classifier, selected) = items[position]
        view.text = classifier.title ?: classifier.key
        view.isSelect = selected
        val color = if (selected) view.selectedColor else view.unselectedColor
        if (color != 0) view.setBackgroundColor(color)
        return view
    }
}
