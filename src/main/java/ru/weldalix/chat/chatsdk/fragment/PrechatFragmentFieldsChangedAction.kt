/*
 * Listener that hands prechat field changes to the fragment's handler.
 */
package ru.weldalix.chat.chatsdk.fragment

internal class PrechatFragmentFieldsChangedAction constructor(private val fragment: PrechatFragment) : PrechatChangedListener {

    override fun onAction() {
        fragment.onPrechatFieldsChanged()
    }
}
