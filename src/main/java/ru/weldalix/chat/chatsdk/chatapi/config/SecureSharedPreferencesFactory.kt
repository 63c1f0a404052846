package ru.weldalix.chat.chatsdk.chatapi.config

import android.annotation.SuppressLint
import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import java.io.IOException
import java.security.GeneralSecurityException
import ru.weldalix.chat.chatsdk.chatapi.utils.AndroidLogger
import ru.weldalix.chat.chatsdk.chatapi.utils.preferences.SecureSharedPreferences

/**
 * Фабрика шифрованных преференсов для сохранения куки
 */
@SuppressLint("LongLogTag")
object SecureSharedPreferencesFactory {

    /**
     * Создание шифрованных преференсов для сохранения куки
     * @param context контекст приложения, в котором создается шифрованное хранилище
     * @param prefFileName имя файла, в котором хранятся преференсы
     * @return шифрованное хранилище
     */
    @JvmStatic
    fun createEncryptedSharedPreferences(
        context: Context,
        prefFileName: String
    ): SecureSharedPreferences {
        // On a security or I/O failure, the file is deleted and creation is tried once more.
        // Stored cookies are lost in that case. A second failure propagates to the caller.
        return try {
            createSharedPreferences(context, prefFileName)
        } catch (e: GeneralSecurityException) {
            Log.e(
                "SecureSharedPreferencesFactory",
                "GeneralSecurityException when trying to create encrypted sharedPreferences file: " +
                        prefFileName + ", error: " + e.message
            )
            // Both keysets live inside prefFileName, so deleting it also drops them, and the retry
            // generates fresh keysets.
            context.deleteSharedPreferences(prefFileName)
            createSharedPreferences(context, prefFileName)
        } catch (e: IOException) {
            Log.e(
                "SecureSharedPreferencesFactory",
                "IOException when trying to create encrypted sharedPreferences file: " +
                        prefFileName + ", error: " + e.message
            )
            context.deleteSharedPreferences(prefFileName)
            createSharedPreferences(context, prefFileName)
        }
    }

    @JvmStatic
    fun createSharedPreferences(
        context: Context,
        prefFileName: String
    ): SecureSharedPreferences {
        // The application context keeps the preferences and keyset managers from holding an
        // Activity.
        val applicationContext = context.applicationContext

        // Ниже описано создание файла преференсов с использованием EncryptedSharedPreferences с целью шифрования хранилища
        // Повторяет реализацию EncryptedSharedPreferences.create с прямым вызовом конструктора
        val keyGenParameterSpec = KeyGenParameterSpec.Builder(
            "_androidx_security_master_key_",
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .build()
        // Returns the existing key under this alias if one is present. Changing the alias or spec
        // makes stored keysets, and with them every entry, unreadable.
        val keyAlias = MasterKeys.getOrCreate(keyGenParameterSpec)

        // Names are encrypted deterministically (SIV), so the same name always yields the same
        // ciphertext and can be looked up. Values use randomized GCM.
        val prefKeyEncryptionScheme =
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV
        val prefValueEncryptionScheme =
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        // Both primitive types must be registered before the keyset handles and getPrimitive below
        // are used.
        // Registers the Tink configs and builds both keysets in the given file, keyed by the
        // master key.
        val encryptedSharedPreferences = EncryptedSharedPreferences.create(
            prefFileName, keyAlias, applicationContext,
            prefKeyEncryptionScheme, prefValueEncryptionScheme
        ) as EncryptedSharedPreferences
        return SecureSharedPreferences(encryptedSharedPreferences, AndroidLogger())
    }
}
