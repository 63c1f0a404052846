/*
 * Declares an empty class with no members, state or behavior.
 */
package ru.weldalix.chat.chatsdk.datasources.questionnaire

class QuestionnaireAttributesAdapter
