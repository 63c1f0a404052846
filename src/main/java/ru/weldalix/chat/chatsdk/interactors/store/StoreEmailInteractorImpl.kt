/*
 * Saves and reads back a user's email through the preferences repository under one shared key,
 * saving only addresses that pass a pattern check.
 */
package ru.weldalix.chat.chatsdk.interactors.store

import java.util.regex.Pattern

import ru.weldalix.chat.chatsdk.data.UserPreferencesEmail
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepository
import ru.weldalix.chat.chatsdk.data.UserPreferencesRepositoryImpl

class StoreEmailInteractorImpl(userPreferencesRepository: UserPreferencesRepositoryImpl) {

  companion object {
    @JvmField
    val emailAddress: Pattern = Pattern.compile("\\S+@\\S+\\.\\S+")
  }

  val userPreferencesRepository: UserPreferencesRepository = userPreferencesRepository

  fun getEmail(): String = userPreferencesRepository.getUserPreferencesEmail(
      UserPreferencesEmail("SAVED_EMAIL_EXTRA", null)
  ).orEmpty()

  fun setEmail(address: String): Boolean {
    if (emailAddress.matcher(address).matches()) {
      userPreferencesRepository.saveUserPreferencesEmail(
          UserPreferencesEmail("SAVED_EMAIL_EXTRA", address)
      )
      return true
    }
    return false
  }
}
