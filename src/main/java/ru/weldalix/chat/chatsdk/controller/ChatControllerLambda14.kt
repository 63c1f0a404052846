/*
 * A suspend block that compares the stored user credentials key with the given key. When they
 * differ, it wipes the previous user's unsent data: every SharedPreferences entry whose key starts
 * with ALL_SAVED_EVENTS_JSON, then all saved files.
 */
package ru.weldalix.chat.chatsdk.controller

import kotlinx.coroutines.CoroutineScope
import ru.weldalix.chat.chatsdk.util.FilesDirectoryProvider
import ru.weldalix.chat.chatsdk.datasources.messages.storage.FakeMessagesSaverDatasourceImpl

internal class ChatControllerLambda14
  (private val controller: ChatController, private val credentialsKey: String) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(coroutineScope: CoroutineScope) {
    val unsentMessagesInteractor = controller.unsentMessagesInteractor
    val userCredentialsKey = unsentMessagesInteractor.userPreferencesRepository.getUserCredentialsKey()
    val isNewUser = credentialsKey != userCredentialsKey
    if (isNewUser) {
      val removeUnsentEventsUseCase = unsentMessagesInteractor.removeUnsentEventsUseCase
      // Drop every saved unsent event that belongs to the previous user
      val sharedPreferences =
        (removeUnsentEventsUseCase.fakeMessagesSaverDatasource as FakeMessagesSaverDatasourceImpl).sharedPreferences
      val editor = sharedPreferences.edit()
      // Removals are only staged on the editor and take effect at apply after the loop, so the
      // iteration over the keys is not disturbed.
      for (key in sharedPreferences.all.keys) {
        if (key.startsWith("ALL_SAVED_EVENTS_JSON")) {
          editor.remove(key)
        }
      }
      editor.apply()
      // If no files directory is returned, file deletion is skipped, but the preference entries
      // are still removed.
      FilesDirectoryProvider().getFilesDirectory(controller.context)?.let { removeUnsentEventsUseCase.fileController.deleteAllSavedFiles(it) }
    }
  }
}
