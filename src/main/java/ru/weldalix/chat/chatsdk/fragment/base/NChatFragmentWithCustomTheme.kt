/*
 * Gives an ordinary fragment an optional theme from its arguments. onAttach wraps the host context
 * when CUSTOM_THEME_ID is set, and getContext and the layout inflater then use that wrapper, so
 * views inflated here pick up the theme.
 */
package ru.weldalix.chat.chatsdk.fragment.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.Fragment

open class NChatFragmentWithCustomTheme : Fragment() {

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

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return customThemedContext?.let {
            val inflater = super.onGetLayoutInflater(savedInstanceState)
            // The cloned inflater resolves theme attributes of inflated views against the wrapper.
            inflater.cloneInContext(it)
        } ?: super.onGetLayoutInflater(savedInstanceState)
    }
}
