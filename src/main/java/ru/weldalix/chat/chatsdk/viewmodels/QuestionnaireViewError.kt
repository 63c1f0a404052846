/*
 * Internal error kinds for the questionnaire view. Only InvalidInputError carries data, a map with
 * untyped keys and values.
 */
package ru.weldalix.chat.chatsdk.viewmodels

internal sealed class QuestionnaireViewError {
    object EmptyQuestionnaireError : QuestionnaireViewError()
    object NetworkError : QuestionnaireViewError()
    object UnknownError : QuestionnaireViewError()
    data class InvalidInputError(val errors: HashMap<*, *>) : QuestionnaireViewError()
}
