/*
 * Click listener that calls the prechat controller's start and ignores the clicked view.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

internal class PrechatFragmentStartListener constructor(private val fragment: PrechatFragment)
                                                                    : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.prechatController.start()
    }
}
