/*
 * Turns an EditText into a masked phone field whose digits are kept in attribute.valueObject
 * rather than in the text. beforeTextChanged decides whether an edit counts and where the cursor
 * should land. onTextChanged rebuilds the bare digit string, and afterTextChanged replaces the
 * whole text with phoneFormatter's rendering of it. The three callbacks share isBracerNeeded,
 * setPosition and isChangeNeeded, so they depend on running in that order for each edit.
 */
package ru.weldalix.chat.chatsdk.ui.attribute.type

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText


import ru.weldalix.chat.chatsdk.model.attributes.ChatAttribute

fun onPhoneMaskItem(
    attribute: ChatAttribute,
    inputView: EditText
) {
    val attributeValue = attribute.valueObject
    if (attributeValue != null && attributeValue.toString().isNotEmpty()) {
        // A stored value is shown formatted, otherwise the field starts as "+7"; this runs before
        // the watcher is added.
        inputView.setText(phoneFormatter(attributeValue.toString(), false))
    } else inputView.setText("+7")

    var isBracerNeeded = false
    var setPosition = -1
    var isChangeNeeded = true

    inputView.addTextChangedListener(object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            isBracerNeeded = false
            val isLetterZero = count == 1 && s[start] == ' '
            val isSymbolRepeated = count == 1 && s[start] == '('
            // Overwriting or deleting a single space or '(' is marked as ignored, so the text is
            // rebuilt unchanged.
            isChangeNeeded = !(isSymbolRepeated || isLetterZero)

            val isSymbolAdded = count == 0
            val typedSymbol: Char? = if (count == 1) s[start] else null

            // cursor position to restore after the text is reformatted
            setPosition = when {
                isSymbolAdded -> when (start) {
                    in 0..2 -> 5
                    7 -> 10
                    12, 15 -> start + 2
                    else -> start + 1
                }
                start < 3 || typedSymbol == '(' -> start + 1
                else -> start
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Edits in the first two characters, or ignored ones, leave valueObject as it was, so
            // afterTextChanged restores the old text.
            if (start < 2 || !isChangeNeeded) {
                isChangeNeeded = false
                return
            }
            // Deletions keep digits and dots; a single leftover digit is stored as empty.
            if (count == 0) {
                val replace = s.replace("[^\\d.]".toRegex(), "")
                val code = StringBuilder(replace)
                attribute.valueObject = if (code.length > 1) code.toString() else ""
                return
            }

            val codes = attribute.valueObject?.toString()
            isBracerNeeded =
                (s[start] == '7' || s[start] == '8') && (codes.isNullOrEmpty()) && count == 1

            val newCode = s.toString()
            val oldCode = attribute.valueObject?.toString()

            // Pastes drop a leading pasted 7 or 8, or a '+' and the character after it; pasting
            // "89991234567" after "+7" yields "79991234567".
            val code = if (count > 1) {
                when {
                    newCode[start] == '7' || newCode[start] == '8' -> {
                        val clear = newCode.substring(0, start) + newCode.substring(start + 1, newCode.length)
                        val replace = clear.replace("[^\\d.]".toRegex(), "")
                        StringBuilder(replace)
                    }
                    newCode[start] == '+' -> {
                        val clear =
                            newCode.substring(0, start) + newCode.substring(start + 2, newCode.length)
                        val replace = clear.replace("[^\\d.]".toRegex(), "")
                        StringBuilder(replace)
                    }
                    else -> {
                        val replace = newCode.replace("[^\\d.]".toRegex(), "")
                        StringBuilder(replace)
                    }
                }
            } else {
                val replace = newCode.replace("[^\\d.]".toRegex(), "")
                StringBuilder(replace)
            }
            // The stored number is made to start with 7 or 8 and is cut to 11 characters below.
            if (!(code.startsWith("7") || code.startsWith("8"))) {
                code.insert(0, '7')
            }
            if (isBracerNeeded ||
                (oldCode.isNullOrEmpty() || oldCode == "7") &&
                (code.startsWith("77") || code.startsWith("78")) &&
                count > 1
            ) {
                code.deleteCharAt(1)
            }

            val finalCode = if (code.length > 11) code.substring(0, 11) else code.toString()

            attribute.valueObject = finalCode
        }

        override fun afterTextChanged(s: Editable) {
            // The watcher detaches while rewriting the text so that replace does not re-enter it,
            // then clamps the saved cursor to the new length.
            inputView.removeTextChangedListener(this)

            val length = s.length
            val phone = attribute.valueObject?.toString() ?: ""

            s.replace(0, length, phoneFormatter(phone, isBracerNeeded))
            val moving = if (setPosition >= s.length) s.length else setPosition
            inputView.setSelection(moving)
            inputView.addTextChangedListener(this)
        }
    })

}
