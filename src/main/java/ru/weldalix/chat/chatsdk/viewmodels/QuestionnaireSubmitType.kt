/*
 * Two singleton outcomes for submitting a questionnaire: cancel or confirm.
 */
package ru.weldalix.chat.chatsdk.viewmodels

sealed class QuestionnaireSubmitType {
    object Cancel : QuestionnaireSubmitType()
    object Confirm : QuestionnaireSubmitType()
}
