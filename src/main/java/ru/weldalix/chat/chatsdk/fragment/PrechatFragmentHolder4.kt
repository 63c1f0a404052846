/*
 * Keeps a reference to the prechat fragment and exposes it internally.
 */
package ru.weldalix.chat.chatsdk.fragment

internal class PrechatFragmentHolder4 constructor(
    private val fragment: PrechatFragment
) {
    internal val fragmentInternal = fragment
}
