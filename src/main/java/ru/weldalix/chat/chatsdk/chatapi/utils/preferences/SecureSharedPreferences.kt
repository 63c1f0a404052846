/*
 * Wraps an EncryptedSharedPreferences so that a SecurityException from any read or from an editor
 * put/remove is caught instead of thrown. Each catch logs the exception and clears the whole store
 * through dropPreferencesOnSecurityException, then returns a fallback. Writes go through
 * SecureEditor, which reports failures back to this class through a callback, so clearing logic
 * lives in one place.
 */
package ru.weldalix.chat.chatsdk.chatapi.utils.preferences

import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger

/**
 * Обертка над [EncryptedSharedPreferences] с возможностью обработки и логгирования исключений, связанных с безопасностью
 */
class SecureSharedPreferences(
    private val sharedPreferences: EncryptedSharedPreferences,
    private val logger: AndroidLogger
) : SharedPreferences {

    /**
     * On failure the stored data is discarded and the caller gets an empty map.
     */
    override fun getAll(): MutableMap<String, *> = try {
        sharedPreferences.all
    } catch (e: SecurityException) {
        dropPreferencesOnSecurityException(e)

        mutableMapOf<String, Any?>()
    }

    /**
     * The fallback here is null, not defValue, so a caller passing a non-null default can still
     * receive null after a failure.
     */
    override fun getString(key: String, defValue: String?): String? = try {
        sharedPreferences.getString(key, defValue)
    } catch (e: SecurityException) {
        dropPreferencesOnSecurityException(e)

        null
    }

    /**
     * Like getString, the fallback is null regardless of defValues.
     */
    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? = try {
        sharedPreferences.getStringSet(key, defValues)
    } catch (e: SecurityException) {
        dropPreferencesOnSecurityException(e)

        null
    }

    /**
     * The numeric and boolean getters fall back to defValue, since their return types are
     * non-null.
     */
    override fun getInt(key: String, defValue: Int): Int = try {
        sharedPreferences.getInt(key, defValue)
    } catch (e: SecurityException) {
        dropPreferencesOnSecurityException(e)

        defValue
    }

    override fun getLong(key: String, defValue: Long): Long = try {
        sharedPreferences.getLong(key, defValue)
    } catch (e: SecurityException) {
        dropPreferencesOnSecurityException(e)

        defValue
    }

    override fun getFloat(key: String, defValue: Float): Float = try {
        sharedPreferences.getFloat(key, defValue)
    } catch (e: SecurityException) {
        dropPreferencesOnSecurityException(e)

        defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean = try {
        sharedPreferences.getBoolean(key, defValue)
    } catch (e: SecurityException) {
        dropPreferencesOnSecurityException(e)

        defValue
    }

    /**
     * After a failure the store is being cleared, so false is reported for every key.
     */
    override fun contains(key: String): Boolean = try {
        sharedPreferences.contains(key)
    } catch (e: SecurityException) {
        dropPreferencesOnSecurityException(e)

        false
    }

    /**
     * Each call creates a new SecureEditor whose callback routes exceptions to
     * dropPreferencesOnSecurityException.
     */
    override fun edit() = SecureEditor(
        editor = sharedPreferences.edit(),
        onSecurityException = { dropPreferencesOnSecurityException(it) }
    )

    /**
     * Listener registration is passed through without exception handling.
     */
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        return sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        return sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Реализация [SharedPreferences.Editor], позволяющая обработать исключения, связанные с безопасностью, в каждом из
     * методов
     */
    class SecureEditor(
        private val editor: SharedPreferences.Editor,
        private val onSecurityException: (SecurityException) -> Unit
    ) : SharedPreferences.Editor {

        /**
         * Both branches return the inner editor rather than this wrapper, so calls chained after
         * this one reach the inner editor directly and are not guarded.
         */
        override fun remove(key: String): SharedPreferences.Editor = try {
            editor.remove(key)
        } catch (e: SecurityException) {
            onSecurityException(e)

            editor
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor = try {
            editor.putLong(key, value)
        } catch (e: SecurityException) {
            onSecurityException(e)

            editor
        }

        /**
         * clear, commit and apply have no try/catch, so a SecurityException from them reaches the
         * caller.
         */
        override fun clear(): SharedPreferences.Editor {
            return editor.clear()
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor = try {
            editor.putInt(key, value)
        } catch (e: SecurityException) {
            onSecurityException(e)

            editor
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor = try {
            editor.putBoolean(key, value)
        } catch (e: SecurityException) {
            onSecurityException(e)

            editor
        }

        override fun putStringSet(
            key: String,
            values: MutableSet<String>?
        ): SharedPreferences.Editor = try {
            editor.putStringSet(key, values)
        } catch (e: SecurityException) {
            onSecurityException(e)

            editor
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor = try {
            editor.putFloat(key, value)
        } catch (e: SecurityException) {
            onSecurityException(e)

            editor
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor = try {
            editor.putString(key, value)
        } catch (e: SecurityException) {
            onSecurityException(e)

            editor
        }

        override fun apply() {
            return editor.apply()
        }
    }

    /**
     * Логирует исключение и очищает хранилище
     */
    fun dropPreferencesOnSecurityException(securityException: SecurityException) {
        // The exception is logged as a warning under the tag "SecureSharedPreferences" before any
        // data is removed.
        logger.w("SecureSharedPreferences", securityException)

        // Goes through edit(), so the clear runs on a fresh SecureEditor, and apply schedules the
        // write asynchronously rather than blocking like commit.
        edit().clear().apply()
    }
}
