/*
 * Accepts the concrete user preferences implementation but keeps it privately, typed only as the
 * UserPreferencesRepository interface.
 */
package ru.weldalix.chat.chatsdk.interactors

import ru.weldalix.chat.chatsdk.data.UserPreferencesRepository
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepositoryImpl

class StoreInputInteractorImpl(userPreferencesRepository: UserPreferencesRepositoryImpl) {
  private val userPreferencesRepository: UserPreferencesRepository = userPreferencesRepository
}
