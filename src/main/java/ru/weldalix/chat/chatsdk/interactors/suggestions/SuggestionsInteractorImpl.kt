/*
 * Holds a suggestions repository for callers; the class itself defines no behaviour.
 */
package ru.weldalix.chat.chatsdk.interactors.suggestions

import ru.weldalix.chat.chatsdk.datasources.suggestions.SuggestionsRepositoryImpl

class SuggestionsInteractorImpl(
  val suggestionsRepository: SuggestionsRepositoryImpl
) {
}
