/*
 * Keeps chat user data in SharedPreferences: per-session input text and reply, a per-session
 * agreement flag, and name-to-email pairs. Session entries use the string from the credentials'
 * getCredentialsKey() plus a fixed suffix, so reads and writes for the same credentials reach the
 * same entries. A reply is stored as JSON through the adapter's Gson. Gson failures are logged and
 * treated as having no reply.
 */
package ru.weldalix.chat.chatsdk.data

import android.content.SharedPreferences
import android.util.Log
import androidx.core.content.edit

import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException

import ru.weldalix.chat.chatsdk.model.reply.Reply
import ru.weldalix.chat.chatsdk.util.json.ReplyJsonAdapter

/**
 * Реализация интерфейса для работы с данными, предоставленными пользователем
 *
 * @property sharedPreferences Настройки обмена данными между приложением и сборкой
 * @property replyJsonAdapter Предоставляет методы для преобразования структуры ответа в JSON-строку
 * и обратно
 */
class UserPreferencesRepositoryImpl(
    val sharedPreferences: SharedPreferences,
    private val replyJsonAdapter: ReplyJsonAdapter,
) : UserPreferencesRepository {

    override fun getUserCredentialsKey(): String? {
        return sharedPreferences.getString(USER_CREDENTIALS_KEY, null)
    }

    override fun getUserPreferencesEmail(email: UserPreferencesEmail): String? {
        // The name itself is the preference key, matching saveUserPreferencesEmail. A null name
        // returns null without reading preferences.
        email.name?.let { name ->
            return sharedPreferences.getString(name, null)
        }
        return null
    }

    override fun getUserPreferencesInput(credentials: UserCredentials): SavedInput? {
        val text = sharedPreferences.getString(credentials.getCredentialsKey() + TEXT_KEY, null)
        // Получение ответа, предоставленного пользователем в конкретной сессии, в формате JSON-строки
        return sharedPreferences.getString(credentials.getCredentialsKey() + REPLY_KEY, null).let {
            // Преобразование JSON-строки в структуру ответа
            val reply = it?.let { replyJson ->
                try {
                    replyJsonAdapter.gson.fromJson(replyJson, Reply::class.java)
                } catch (e: JsonSyntaxException) {
                    Log.w(LOG_TAG, e)
                    null
                } catch (e: JsonIOException) {
                    Log.w(LOG_TAG, e)
                    null
                }
            }
            // The check uses the raw JSON, not the parsed reply. A stored reply that fails to
            // parse therefore gives SavedInput(text, null) rather than null.
            if ((it != null) || (text != null)) {
                SavedInput(text, reply)
            } else {
                null
            }
        }
    }

    override fun getUserPreferencesAgreement(credentials: UserCredentials): Boolean {
        return sharedPreferences.getBoolean(credentials.getCredentialsKey() + SAVED_AGREEMENT_EXTRA, false)
    }

    override fun saveUserPreferencesEmail(email: UserPreferencesEmail) {
        sharedPreferences.edit {
            // Stores the email under the name as key, the entry read back by
            // getUserPreferencesEmail.
            putString(email.name, email.email)
        }
    }

    override fun saveUserPreferencesInput(input: UserPreferencesInput) {
        val userCredentials = input.userCredentials
        sharedPreferences.edit {
            val savedInput = input.savedInput
            // A null text removes the old entry, so a later read does not return text from an
            // earlier save.
            savedInput.text?.let { text ->
                putString(userCredentials.getCredentialsKey() + TEXT_KEY, text)
            } ?: run { remove(userCredentials.getCredentialsKey() + TEXT_KEY) }
            // Преобразование структуры ответа в JSON-строку
            val replyJsonString = savedInput.reply?.let { reply ->
                try {
                    replyJsonAdapter.gson.toJson(reply, Reply::class.java)
                } catch (e: JsonIOException) {
                    Log.w(LOG_TAG, e)
                    null
                }
            }
            // Сохранение ответа, предоставленного пользователем в конкретной сессии, в формате
            // JSON-строки
            val replyKey = userCredentials.getCredentialsKey() + REPLY_KEY
            // The reply key is removed when there is no reply or when serialization failed. Text
            // and reply changes are applied in one edit.
            replyJsonString?.let { replyJson -> putString(replyKey, replyJson) }
                ?: run { remove(replyKey) }
        }
    }

    override fun setUserPreferencesAgreement(credentials: UserCredentials, agreed: Boolean) {
        sharedPreferences.edit {
            putBoolean(credentials.getCredentialsKey() + SAVED_AGREEMENT_EXTRA, agreed)
        }
        // Every agreement key ever written is also collected in a string set under
        // SAVED_AGREEMENT. The set is copied before adding to it, because SharedPreferences
        // requires that the instance returned by getStringSet is not modified.
        val set: MutableSet<String> = sharedPreferences.getStringSet(SAVED_AGREEMENT, null)
            ?.toMutableSet() ?: mutableSetOf()
        set.add(credentials.getCredentialsKey() + SAVED_AGREEMENT_EXTRA)
        sharedPreferences.edit { putStringSet(SAVED_AGREEMENT, set) }
    }

    /**
     * Only text and reply are removed here. The agreement flag and the SAVED_AGREEMENT set stay.
     */
    override fun removeUserPreferencesInput(credentials: UserCredentials) {
        sharedPreferences.edit {
            remove(credentials.getCredentialsKey() + TEXT_KEY)
            remove(credentials.getCredentialsKey() + REPLY_KEY)
        }
    }

    private companion object {
        const val USER_CREDENTIALS_KEY = "USER_CREDENTIALS_KEY"
        const val TEXT_KEY = "TEXT_KEY"
        const val REPLY_KEY = "REPLY_KEY"
        const val SAVED_AGREEMENT_EXTRA = "SAVED_AGREEMENT_EXTRA"
        const val SAVED_AGREEMENT = "SAVED_AGREEMENT"
        const val LOG_TAG = "ReplyJsonAdapter"
    }
}
