/*
 * Adds no behaviour; it is ColorableImageButton under a distinct internal type name.
 */
package ru.weldalix.chat.chatsdk.ui.view

import android.content.Context
import android.util.AttributeSet

import ru.weldalix.chat.chatsdk.ui.internal.ColorableImageButton

internal class ScrollToBottomButton(context: Context, attrs: AttributeSet?) :
    ColorableImageButton(context, attrs)
