/*
 * Builds the input rows of a pre-chat attribute form and keeps the typed values in step with
 * attributeConnector. createSimpleAttributeItem inflates a ChatAttributeWrapperView, titles it
 * through setTitle, fills its EditText from the connector or from the attribute's own value, hooks
 * a text listener and adds the row to attributesView. PrechatTextChangeListener writes each edit
 * back to the connector. Phone attributes that need a mask go to onPhoneMaskItem instead, which
 * keeps the number on the attribute itself.
 */
package ru.weldalix.chat.chatsdk.ui.attribute

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.widget.EditText

import com.sysavik.delivery.courier.R

import ru.weldalix.chat.chatsdk.chatapi.model.attribute.ChatAttributeType
import ru.weldalix.chat.chatsdk.fragment.PrechatAttributeConnector
import ru.weldalix.chat.chatsdk.fragment.PrechatOnAttachListener
import ru.weldalix.chat.chatsdk.model.attributes.ChatAttribute
import ru.weldalix.chat.chatsdk.ui.attribute.type.onPhoneMaskItem
import ru.weldalix.chat.chatsdk.ui.internal.AttributesView
import ru.weldalix.chat.chatsdk.ui.internal.ChatAttributeWrapperView

class AttributeController(val context: Context, val attributesView: AttributesView) {
    /**
     * Source of prefilled values and target of every edit; while it is null, rows start empty and
     * the listeners pass nothing on.
     */
    var attributeConnector: PrechatAttributeConnector? = null
    /**
     * Invoked by AttributeControllerOnClickListener; while it is null, those clicks do nothing.
     */
    var onAttachListener: PrechatOnAttachListener? = null
    var attributes: ArrayList<ChatAttribute> = ArrayList()

    /**
     * Creates simple attributes like inputs amd adds to attributesView
     * @param inflater layout inflater
     * @param attribute description
     * @param inputType input type of element
     */
    fun createSimpleAttributeItem(inflater: LayoutInflater, attribute: ChatAttribute, inputType: Int) {
        // Inflated without attaching so that attributesView supplies the layout params;
        // addAttributeView at the end is what adds the row.
        val view = inflater.inflate(R.layout.nchat_item_chat_attribute_wrapper, attributesView,
            false) as ChatAttributeWrapperView
        view.attributeKey = attribute.key
        view.inflateInputView(inputType)
        setTitle(attribute, view)

        (view.inputView as EditText?)?.let { edit ->

            edit.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(2000))
            // The connector value is set before any listener exists, so this setText is not echoed
            // back; a non-empty String valueObject set afterwards replaces it and does pass
            // through the listener.
            val attributeValue = attributeConnector?.getAttribute(attribute)
            if (attributeValue != null) {
                edit.setText(attributeValue.toString())
            }
            // Every branch except the masked phone one attaches a PrechatTextChangeListener; the
            // other types are only logged as unexpected here and still get a plain text field.
            when (attribute.type) {
                ChatAttributeType.EMAIL,
                ChatAttributeType.NUMBER -> {
                    // user can change these fields
                    edit.addTextChangedListener(PrechatTextChangeListener(attribute))
                }
                ChatAttributeType.PHONE -> {
                    // Masked numbers are formatted and kept on the attribute by onPhoneMaskItem
                    // rather than sent through the connector listener.
                    if (attribute.isPhoneMaskNeeded)
                        onPhoneMaskItem(attribute, edit)
                    else
                        edit.addTextChangedListener(PrechatTextChangeListener(attribute))
                }
                ChatAttributeType.RATING,
                ChatAttributeType.SELECT,
                ChatAttributeType.STRING_SELECT,
                ChatAttributeType.STRING_COLLECTION,
                ChatAttributeType.COLLECTION -> {
                    Log.d(
                        "ru.weldalix.chat.chatsdk.ui.attribute.AttributeController",
                        "Trying to create non-simple attribute item: " + attribute.type
                    )
                    edit.addTextChangedListener(PrechatTextChangeListener(attribute))
                }
                ChatAttributeType.PLACEHOLDER -> {
                    Log.d(
                        "ru.weldalix.chat.chatsdk.ui.attribute.AttributeController",
                        "Trying to create non-simple attribute item: " + attribute.type
                    )
                    edit.addTextChangedListener(PrechatTextChangeListener(attribute))
                }
                else -> {
                    Log.d(
                        "ru.weldalix.chat.chatsdk.ui.attribute.AttributeController",
                        "Trying to inflate unknown attribute: " + attribute.type
                    )
                    edit.addTextChangedListener(PrechatTextChangeListener(attribute))
                }
            }
            (attribute.valueObject as? String)?.let { text ->
                if (text.isNotEmpty()) edit.setText(text)
            }
        }
        attributesView.addAttributeView(view)
    }

    /**
     * Sets or creates title section of attribute
     */
    fun setTitle(attribute: ChatAttribute, view: ChatAttributeWrapperView) {
        // Required attributes show the title, a space and an asterisk tinted with
        // nchat_required_attribute, e.g. "Email *"; optional ones show the plain title.
        if (attribute.isRequired) {
            val title = SpannableStringBuilder()
            title.append(attribute.title).append(" ")

            val requiredMark = SpannableString("*")
            requiredMark.setSpan(
                ForegroundColorSpan(context.resources.getColor(R.color.nchat_required_attribute)),
                0, requiredMark.length, 0
            )
            title.append(requiredMark)
            view.setSpannableTitle(title)
        } else {
            view.setTitle(attribute.title)
        }
    }

    /**
     * Inner class, so it reads the controller's current attributeConnector at edit time.
     */
    inner class PrechatTextChangeListener(val attribute: ChatAttribute) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            var `object`: Any? = s.toString()
            when (attribute.type) {
                // NUMBER values are stored as Int: "42" becomes 42, while "", "4a" or a value
                // beyond Int range becomes null; every other type keeps the raw string.
                ChatAttributeType.NUMBER -> try {
                    `object` = s.toString().toInt()
                } catch (e: NumberFormatException) {
                    `object` = null
                }
                else -> {}
            }

            attributeConnector?.setAttribute(attribute, `object`)
        }
    }
}
