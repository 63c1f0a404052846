/*
 * Lets a bottom sheet dialog fragment take a theme passed in its arguments under CUSTOM_THEME_ID.
 * onAttach reads the theme once into a wrapping context, and getContext then returns that wrapper.
 * As a result, requireContext, the dialog and the layout inflater all resolve styles against it.
 * Without the argument, each override falls back to the default behaviour.
 */
package ru.weldalix.chat.chatsdk.fragment.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.view.ContextThemeWrapper

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Fix of [BottomSheetDialogFragment] that does not support custom theme
 */
open class NChatBottomSheetDialogWithCustomTheme : BottomSheetDialogFragment() {

    private var customThemedContext: ContextThemeWrapper? = null

    override fun getContext(): Context? {
        return customThemedContext ?: super.getContext()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val themeId: Int? = arguments?.getInt("CUSTOM_THEME_ID", -1)

        if (themeId != null && themeId != -1) {
            customThemedContext = ContextThemeWrapper(context, themeId)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Without arguments or without the key, the fragment's own theme is used.
        val themeId: Int = arguments?.getInt("CUSTOM_THEME_ID", theme) ?: theme

        return BottomSheetDialog(requireContext(), themeId)
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return customThemedContext?.let {
            val inflater = super.onGetLayoutInflater(savedInstanceState)
            inflater.cloneInContext(it)
        } ?: super.onGetLayoutInflater(savedInstanceState)
    }
}
