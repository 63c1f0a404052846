/*
 * Lets a plain dialog fragment take a theme passed in its arguments under CUSTOM_THEME_ID.
 * onAttach stores a themed wrapper of the host context and getContext returns it. Both the created
 * dialog and the inflater are built from that wrapper, so subclasses get styled views without
 * extra work.
 */
package ru.weldalix.chat.chatsdk.fragment.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import androidx.activity.ComponentDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment

/**
 * Fix of [DialogFragment] that does not support custom theme
 */
open class NChatDialogFragmentWithCustomTheme : DialogFragment() {

    private var customThemedContext: ContextThemeWrapper? = null

    override fun getContext(): Context? {
        return customThemedContext ?: super.getContext()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An absent key yields -1, which leaves the wrapper null so every override delegates to
        // DialogFragment.
        val themeId: Int? = arguments?.getInt("CUSTOM_THEME_ID", -1)

        if (themeId != null && themeId != -1) {
            customThemedContext = ContextThemeWrapper(context, themeId)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val themeId: Int = arguments?.getInt("CUSTOM_THEME_ID", theme) ?: theme
        // Tapping outside the window cancels the dialog.
        return ComponentDialog(requireContext(), themeId)
            .apply { setCanceledOnTouchOutside(true) }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return customThemedContext?.let {
            val inflater = super.onGetLayoutInflater(savedInstanceState)
            inflater.cloneInContext(it)
        } ?: super.onGetLayoutInflater(savedInstanceState)
    }
}
