/*
 * Shows a small, undimmed pop-up menu for a chat message near the point the user touched. Its four
 * buttons each report a MenuButtonType to menuButtonClickedListener and then close the dialog. The
 * caller passes the touch coordinates and the names of the buttons to show in the fragment
 * arguments. onCreateView places the window from those coordinates before inflating the layout.
 * onViewCreated then wires the click handlers and makes the requested buttons visible.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.sysavik.delivery.courier.R
import ru.weldalix.chat.chatsdk.fragment.base.NChatDialogFragmentWithCustomTheme
import ru.weldalix.chat.chatsdk.util.Utils
import timber.log.Timber
import kotlin.math.roundToInt

internal class MessageContextMenuDialog : NChatDialogFragmentWithCustomTheme() {
    /**
     * Set by the host to receive the chosen button; while it is null, a tap only dismisses the
     * dialog.
     */
    var menuButtonClickedListener: ((MenuButtonType) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window?.let {
            val screenSide =
                it.windowManager.defaultDisplay.let { d -> Point().apply { d.getSize(this) }.x }
            // Compares against the integer half of the screen width in pixels; a touch right of
            // that middle anchors the menu to the END edge so it opens leftward.
            val showOnLeft = requireArguments().getFloat("TOUCH_POS_X") > (screenSide / 2)
            it.setGravity(Gravity.TOP.or(if (showOnLeft) Gravity.END else Gravity.START))
            it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.attributes = it.attributes.apply {
                // With END gravity, x counts from the right edge: on a 1080px-wide screen a touch
                // at 900 gives x = 180, while a touch at 300 gives x = 300 from the left.
                x = if (showOnLeft) {
                    screenSide - requireArguments().getFloat("TOUCH_POS_X")
                } else {
                    requireArguments().getFloat("TOUCH_POS_X")
                }.roundToInt()
                // Shift the menu up by 24dp from the touch point
                y = (requireArguments().getFloat("TOUCH_POS_Y") -
                        Utils.dp2px(
                            resources,
                            24f
                        )
                        ).roundToInt()
            }
        }
        return inflater.inflate(R.layout.nchat_fragment_message_context_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Button click handlers
        view.requireViewById<View>(R.id.message_reply_button).setOnClickListener {
            menuButtonClickedListener?.invoke(MenuButtonType.REPLY)
            dismiss()
        }
        view.requireViewById<View>(R.id.message_copy_button).setOnClickListener {
            menuButtonClickedListener?.invoke(MenuButtonType.COPY)
            dismiss()
        }
        view.requireViewById<View>(R.id.message_resend_button).setOnClickListener {
            menuButtonClickedListener?.invoke(MenuButtonType.RESEND)
            dismiss()
        }
        view.requireViewById<View>(R.id.message_delete_button).setOnClickListener {
            menuButtonClickedListener?.invoke(MenuButtonType.DELETE)
            dismiss()
        }

        // Show only the requested buttons
        val needToShowButtons = requireArguments().getStringArray("NEED_TO_SHOW_BUTTONS_LIST")
        // An absent or empty list only logs a warning and makes no button visible here.
        when {
            !needToShowButtons.isNullOrEmpty() -> needToShowButtons.forEach {
                // valueOf throws IllegalArgumentException for a name that is not a MenuButtonType
                // constant, so each entry must be an exact enum name.
                when (MenuButtonType.valueOf(it)) {
                    MenuButtonType.REPLY -> view.requireViewById<View>(R.id.message_reply_button).visibility =
                        View.VISIBLE
                    MenuButtonType.COPY -> view.requireViewById<View>(R.id.message_copy_button).visibility =
                        View.VISIBLE
                    MenuButtonType.RESEND -> view.requireViewById<View>(R.id.message_resend_button).visibility =
                        View.VISIBLE
                    MenuButtonType.DELETE -> view.requireViewById<View>(R.id.message_delete_button).visibility =
                        View.VISIBLE
                    else -> {}
                }
            }
            else -> Timber.w("Trying to inflate context menu dialog with null or empty buttons list.")
        }
    }
}
