/*
 * On click, hides the questionnaire thanks view, then has the fragment resync the rating thanks
 * view and the input form.
 */
package ru.weldalix.chat.chatsdk.fragment

import android.view.View

internal class QuestionnaireThanksClickListener(private val fragment: ChatConversationFragment): View.OnClickListener {
    override fun onClick(view: View) {
        fragment.questionnaireThanksView.visibility = View.GONE
        fragment.syncRatingThankingView()
        fragment.onInputFormChanged()
    }
}
