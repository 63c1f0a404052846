/*
 * Shows a questionnaire as a RecyclerView list, one row per ChatAttribute, and records the user's
 * answers as strings keyed by attribute key. getItemViewType turns each attribute's type into its
 * enum index, onCreateViewHolder maps that index back to a layout, and onBindViewHolder fills the
 * title and error text and then wires a listener suited to the type. Those listeners write into
 * currentAnswersMap as the user types or selects. answersErrorsMap is read only during binding, so
 * callers set attributesList and answersErrorsMap and then have the list rebound for changes to
 * show.
 */
package ru.weldalix.chat.chatsdk.ui.questionnaire

import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.sysavik.delivery.courier.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeType
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger
import ru.weldalix.chat.chatsdk.chatapi.utils.preferences.SecureSharedPreferences
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepositoryImpl
import ru.weldalix.chat.chatsdk.interactors.store.StoreEmailInteractorImpl
import ru.weldalix.chat.chatsdk.model.attributes.ChatAttribute
import ru.weldalix.chat.chatsdk.model.attributes.ChatCollectionAttribute
import ru.weldalix.chat.chatsdk.model.attributes.ChatMultiselectAttribute
import ru.weldalix.chat.chatsdk.ui.attribute.StringSpinnerAdapter
import ru.weldalix.chat.chatsdk.ui.attribute.type.onPhoneMaskItem
import ru.weldalix.chat.chatsdk.ui.view.AttributeEditTextView
import ru.weldalix.chat.chatsdk.ui.view.multiselectspinner.MultiSelectAdapter
import ru.weldalix.chat.chatsdk.ui.view.multiselectspinner.MultiSelectAttributesHolder
import ru.weldalix.chat.chatsdk.ui.view.multiselectspinner.MultiSelectView
import ru.weldalix.chat.chatsdk.util.json.ReplyJsonAdapter

/**
 * Обрабатывает и задает нужное поведение
 * различным типам полей анкеты, отображаемой клиентам чата
 *
 * Значение текущих ответов записываются в [currentAnswersMap]
 * в формате: [ключ атрибута, значение]
 */
class QuestionnaireAdapter(
    private val context: Context,
    preferences: SecureSharedPreferences
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled only by the listeners set in onBindViewHolder, never at bind time, so an attribute
     * the user never touched has no entry; each later edit or selection overwrites the earlier
     * value for that key.
     */
    val currentAnswersMap = HashMap<String, String>()

    /**
     * Built once per adapter from the preferences given to the constructor, wrapped in
     * UserPreferencesRepositoryImpl with a ReplyJsonAdapter over Gson and AndroidLogger.
     */
    val storeEmailInteractor = StoreEmailInteractorImpl(
        UserPreferencesRepositoryImpl(
            preferences,
            ReplyJsonAdapter(
                AndroidLogger(),
                Gson()
            )
        )
    )

    /**
     * Item count and view types are read from this list on every call, and assigning it does not
     * notify the RecyclerView, so a new list shows only after the caller triggers a refresh.
     */
    var attributesList: List<ChatAttribute> = emptyList()

    /**
     * Maps attribute key to the message shown under that row; read only in onBindViewHolder, so
     * changes appear once the row is bound again.
     */
    var answersErrorsMap = HashMap<String, String>()

    /**
     * Plain holder; every bind looks its views up by id through itemView instead of caching them.
     */
    class AttributeViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = attributesList.size

    // for mapping from item position to view type
    override fun getItemViewType(position: Int) = ChatAttributeType.values().indexOf(attributesList[position].type)

    /**
     * getItemViewType and this method both rely on the order of ChatAttributeType.values(), so
     * values()[viewType] recovers the attribute type that produced the index.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The string layout is the default; STRING, PLACEHOLDER and any unlisted type keep it.
        var resource = R.layout.nchat_questionnaire_attribute_string

        when (ChatAttributeType.values()[viewType]) {
            ChatAttributeType.EMAIL -> {
                resource = R.layout.nchat_questionnaire_attribute_email
            }
            // NUMBER shares the phone layout, but onBindViewHolder handles only PHONE in its phone
            // branch, so NUMBER rows are wired by the generic EditText branch.
            ChatAttributeType.NUMBER,
            ChatAttributeType.PHONE -> {
                resource = R.layout.nchat_questionnaire_attribute_phone
            }
            // These three share one layout holding the Spinner that onBindViewHolder looks up as
            // chat_attribute_select.
            ChatAttributeType.RATING,
            ChatAttributeType.SELECT,
            ChatAttributeType.STRING_SELECT -> {
                resource = R.layout.nchat_questionnaire_attribute_string_multiselect
            }
            // Collection types get the layout holding the MultiSelectView bound in
            // onBindViewHolder.
            ChatAttributeType.COLLECTION,
            ChatAttributeType.STRING_COLLECTION -> {
                resource = R.layout.nchat_questionnaire_attribute_multiselect
            }
            ChatAttributeType.STRING,
            ChatAttributeType.PLACEHOLDER -> {
            }
            else -> {
                // Unlisted types are only logged; the row still inflates the default string
                // layout.
                Log.w(TAG, "Unexpected attribute ${ChatAttributeType.values()[viewType]}")
            }
        }

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return AttributeViewHolder(inflater.inflate(resource, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever returns AttributeViewHolder, so this cast matches every
        // holder this adapter makes.
        val itemView = holder as AttributeViewHolder
        val attr = attributesList[position]
        // These locals are read in place of the properties inside the apply blocks and listeners
        // below; in particular, inside itemView.apply a bare context would otherwise resolve to
        // the View's own context, while the local keeps the adapter's.
        val answersErrorsMap = answersErrorsMap
        val context = context
        val attrKey = attr.key
        val currentAnswersMap = currentAnswersMap
        itemView.itemView.apply {

            // Every view lookup in this bind uses a safe call, so a layout lacking a view simply
            // skips that part.
            findViewById<TextView>(R.id.title)?.let { title ->

                val titleText = attr.title

                // For a required attribute the title gets a space and a colored asterisk; for
                // example "Email" becomes "Email *" with only the asterisk tinted by
                // nchat_required_attribute.
                if (attr.isRequired) {
                    val spannable = SpannableStringBuilder()

                    spannable.append(titleText).append(" ")

                    val requiredSpannable = SpannableString("*")
                    requiredSpannable.setSpan(
                        ForegroundColorSpan(context.resources.getColor(R.color.nchat_required_attribute)),
                        0,
                        requiredSpannable.length,
                        0
                    )

                    spannable.append(requiredSpannable)

                    title.setText(spannable, TextView.BufferType.SPANNABLE)
                } else {
                    title.text = titleText
                }
            }

            (findViewById<TextView>(R.id.input_error_text))?.apply {
                // The else branch clears the text as well, so a recycled row never shows an error
                // left from the attribute it showed before.
                if (answersErrorsMap.containsKey(attrKey)) {
                    visibility = View.VISIBLE
                    text = answersErrorsMap[attrKey]
                } else {
                    visibility = View.GONE
                    text = ""
                }
            }

            // Only PHONE, the two collection types and the three select types get their own
            // handling; every other type falls to the EditText branch at the end.
            when (attr.type) {
                ChatAttributeType.PHONE -> {
                    findViewById<AttributeEditTextView>(R.id.input)?.apply {
                        clearTextChangedListeners()

                        // With a mask, onPhoneMaskItem sets up the field first and the watcher
                        // stores attr.valueObject rather than the typed text; a null valueObject
                        // is stored as the string "null" by the template.
                        if (attr.isPhoneMaskNeeded) {
                            onPhoneMaskItem(attr, this)
                            addTextChangedListener(
                                object : TextWatcher {
                                    override fun beforeTextChanged(
                                        p0: CharSequence?,
                                        p1: Int,
                                        p2: Int,
                                        p3: Int
                                    ) {
                                    }

                                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                                    }

                                    override fun afterTextChanged(p0: Editable?) {
                                        p0?.let {
                                            currentAnswersMap[attr.key] = "${attr.valueObject}"
                                        }
                                    }
                                }
                            )
                        } else {
                            // Without a mask the raw text is stored as typed, and clearing the
                            // field stores an empty string.
                            addTextChangedListener(
                                object : TextWatcher {
                                    override fun beforeTextChanged(
                                        p0: CharSequence?,
                                        p1: Int,
                                        p2: Int,
                                        p3: Int
                                    ) {
                                    }

                                    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                                    }

                                    override fun afterTextChanged(p0: Editable?) {
                                        p0?.let {
                                            currentAnswersMap[attr.key] = p0.toString()
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
                ChatAttributeType.COLLECTION,
                ChatAttributeType.STRING_COLLECTION -> {
                    // The collection types are cast to ChatMultiselectAttribute; an attribute of
                    // another class here makes the cast throw ClassCastException.
                    val stringCollectionAttribute = attr as ChatMultiselectAttribute

                    if (stringCollectionAttribute.selectedAttributes == null) {
                        Log.w(
                            TAG,
                            "Multiselect attribute ${stringCollectionAttribute.key} values == null." +
                                " Reject create multi selection item."
                        )
                        // Leaves the whole bind. Title and error are already set, and the
                        // multiselect view is hidden.
                        findViewById<MultiSelectView>(R.id.multiselect_view)?.visibility = View.GONE
                        return
                    }

                    this.findViewById<MultiSelectView>(R.id.multiselect_view)?.apply {
                        visibility = View.VISIBLE
                        // requireNotNull and the !! below both re-read selectedAttributes, which
                        // was checked non-null just above.
                        setAdapter(
                            MultiSelectAdapter(
                                context,
                                requireNotNull(stringCollectionAttribute.selectedAttributes),
                                MultiSelectAdapter.MultiSelectType.QUESTIONNAIRE
                            )
                        )

                        // The holder gets the same list as the adapter plus the divider string
                        // from resources.
                        MultiSelectAttributesHolder(
                            stringCollectionAttribute.selectedAttributes!!,
                            context.resources.getString(R.string.nchat_questionnaire_multiselect_attributes_divider)
                        ).apply {
                            val multiSelectAttributesHolder = this

                            // Each emission replaces the stored selection and the answer. For
                            // example, [(a,true),(b,false),(c,true)] gives "a|c". With nothing
                            // checked, "" is stored. The collector runs on Dispatchers.Main, so
                            // these writes happen on the main thread.
                            selectedAttributesChannel.receiveAsFlow().onEach { attributesList ->
                                stringCollectionAttribute.selectedAttributes = attributesList
                                currentAnswersMap[stringCollectionAttribute.key] = attributesList
                                    .filter {
                                        it.second
                                    }.joinToString(
                                        separator = "|",
                                        transform = {
                                            it.first.key.orEmpty()
                                        }
                                    )
                            }.launchIn(CoroutineScope(Dispatchers.Main))

                            // The holder is handed to the view only after collection of its
                            // channel has been started.
                            setAttributesHolder(multiSelectAttributesHolder)
                        }
                    }
                }
                ChatAttributeType.RATING,
                ChatAttributeType.SELECT,
                ChatAttributeType.STRING_SELECT -> {
                    this.findViewById<Spinner>(R.id.chat_attribute_select)?.apply {
                        (attr as ChatCollectionAttribute).let {
                            // A null list of available values shows an empty spinner.
                            adapter = StringSpinnerAdapter(
                                context,
                                it.attributeAvailableValues ?: emptyList(),
                                R.layout.nchat_questionnaire_dropdown_item,
                                R.layout.nchat_questionnaire_dropdown_selected
                            )

                            // Stores the key of the chosen value, re-reading the list from the
                            // attribute on each selection; for example, values with keys "1" and
                            // "2" and a pick at position 1 store "2", and a null key stores an
                            // empty string.
                            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                                override fun onItemSelected(
                                    parent: AdapterView<*>?,
                                    view: View?,
                                    position: Int,
                                    id: Long
                                ) {
                                    (attr as ChatCollectionAttribute).let { collectionAttribute ->
                                        currentAnswersMap[collectionAttribute.key] =
                                            (collectionAttribute.attributeAvailableValues ?: emptyList())[position].key.orEmpty()
                                    }
                                }

                                // Leaves any earlier answer for this key in place.
                                override fun onNothingSelected(p0: AdapterView<*>?) {}
                            }
                        }
                    }
                }
                else -> {
                    // EMAIL, NUMBER, STRING, PLACEHOLDER and any other type land here and use the
                    // EditText with id input.
                    val input = this.findViewById<EditText>(R.id.input)
                    (input?.getTag(R.id.input) as? TextWatcher)?.let { input?.removeTextChangedListener(it) }
                    // The watcher is kept as a tag under R.id.input so the next bind of this
                    // recycled view removes it first; each view thus carries at most one watcher
                    // from this branch, and each edit stores the full text for the attribute now
                    // bound.
                    input?.addTextChangedListener(
                        object : TextWatcher {
                            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                            }

                            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                            }

                            override fun afterTextChanged(p0: Editable?) {
                                p0?.let {
                                    currentAnswersMap[attr.key] = it.toString()
                                }
                            }
                        }.also { input?.setTag(R.id.input, it) }
                    )
                }
            }
        }
    }

    companion object {
        /**
         * The log tag is the fully qualified class name.
         */
        private val TAG = QuestionnaireAdapter::class.java.name
    }
}
