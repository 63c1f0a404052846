package ru.weldalix.chat.chatsdk.fragment

internal class PrechatFragmentFieldsChangedAction constructor(private val fragment: PrechatFragment) {

    /**
     * Forwards field changes to the fragment, which owns the reaction.
     */
    fun onAction() {
        fragment.onPrechatFieldsChanged()
    }
}
