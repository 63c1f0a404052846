package com.sysavik.delivery.courier.core.configuration.local.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

/**
 * Хранилище настроек конфигураций
 */
class ConfigurationStorage(val configDataStore: DataStore<Preferences>) {

    /**
     * Модель фич в формате datastore
     */
    val featuresKey = stringPreferencesKey(FEATURES)

    /**
     * Настройки предпочтений в формате datastore
     */
    val preferenceSettingsKey = stringPreferencesKey(PREFERENCE_SETTINGS)

    /**
     * Настройки смен в формате datastore
     */
    val shiftSettingsKey = stringPreferencesKey(SHIFT_SETTINGS)

    /**
     * Настройки слотов в формате datastore
     */
    val slotSettingsKey = stringPreferencesKey(SLOT_SETTINGS)

    /**
     * Причины отказа от смены в формате datastore
     */
    val shiftRejectReasonsKey = stringPreferencesKey(SHIFT_REJECT_REASONS)

    /**
     * Причины отказа от доставки в формате datastore
     */
    val deliveryRejectReasonsKey = stringPreferencesKey(DELIVERY_REJECT_REASONS)

    /**
     * Настройки сжатия изображений в формате datastore
     */
    val imageCompressionSettingsKey = stringPreferencesKey(IMAGE_COMPRESSION_SETTINGS)

    /**
     * Настройки BLE сервера в формате datastore
     */
    val bleServerSettingsKey = stringPreferencesKey(BLE_SERVER_SETTINGS)

    /**
     * Время доступности платных периодов в формате datastore
     */
    val billingAvailablePeriodKey = stringPreferencesKey(BILLING_AVAILABLE_PERIOD)

    /**
     * Время последнего обновления настроек конфигурации в формате datastore
     */
    val lastUpdateUserConfigurationKey = longPreferencesKey(LAST_UPDATE_USER_CONFIGURATION)

    /**
     * Иконка лаунчера в формате datastore
     */
    val launcherIconKey = stringPreferencesKey(LAUNCHER_ICON)

    /**
     * Сохранение модели объекта, содержащего время доступности платных периодов в приложении
     *
     * @param value String
     */
    suspend fun setBillingAvailablePeriod(value: String) {
        // edit runs as one atomic read-modify-write transaction and suspends until the change is
        // written to disk. If the write fails, the exception reaches the caller and the stored
        // value stays as it was.
        configDataStore.edit { preferences ->
            preferences[billingAvailablePeriodKey] = value
        }
    }

    /**
     * Сохранение модели настроек BLE соединения с сервером
     *
     * @param value String
     */
    suspend fun setBleServerSettings(value: String) {
        // The string is stored exactly as given, with no parsing or validation. An empty string
        // replaces the previous value rather than removing the key.
        configDataStore.edit { preferences ->
            preferences[bleServerSettingsKey] = value
        }
    }

    /**
     * Сохранение причин отмены доставки
     *
     * @param value String
     */
    suspend fun setDeliveryRejectReasons(value: String) {
        configDataStore.edit { preferences ->
            preferences[deliveryRejectReasonsKey] = value
        }
    }

    /**
     * Сохранение модели фич
     *
     * @param value String
     */
    suspend fun setFeatures(value: String) {
        // Each setter commits on its own, so saving several settings in a row makes separate
        // writes, and a reader may briefly see some values updated and others not.
        configDataStore.edit { preferences ->
            preferences[featuresKey] = value
        }
    }

    /**
     * Сохранение настроек сжатия изображений
     *
     * @param value String
     */
    suspend fun setImageCompressionSettings(value: String) {
        configDataStore.edit { preferences ->
            preferences[imageCompressionSettingsKey] = value
        }
    }

    /**
     * Сохранение времени последнего обновления конфигурации
     *
     * @param value Long
     */
    suspend fun setLastUpdateUserConfiguration(value: Long) {
        // The time unit is left to the caller, and nothing here checks the value.
        configDataStore.edit { preferences ->
            preferences[lastUpdateUserConfigurationKey] = value
        }
    }

    /**
     * Сохранение иконки лаунчера
     *
     * @param value String
     */
    suspend fun setLauncherIcon(value: String) {
        configDataStore.edit { preferences ->
            preferences[launcherIconKey] = value
        }
    }

    /**
     * Сохранение настроек предпочтений
     *
     * @param value String
     */
    suspend fun setPreferenceSettings(value: String) {
        configDataStore.edit { preferences ->
            preferences[preferenceSettingsKey] = value
        }
    }

    /**
     * Сохранение причин отмены смены
     *
     * @param value String
     */
    suspend fun setShiftRejectReasons(value: String) {
        configDataStore.edit { preferences ->
            preferences[shiftRejectReasonsKey] = value
        }
    }

    /**
     * Сохранение настроек смен
     *
     * @param value String
     */
    suspend fun setShiftSettings(value: String) {
        configDataStore.edit { preferences ->
            preferences[shiftSettingsKey] = value
        }
    }

    /**
     * Сохранение настроек слотов
     *
     * @param value String
     */
    suspend fun setSlotSettings(value: String) {
        configDataStore.edit { preferences ->
            preferences[slotSettingsKey] = value
        }
    }

    /**
     * These names are the keys under which values are saved to disk. Renaming one leaves the
     * values saved earlier unreachable under the new key, and two entries with the same name would
     * overwrite each other.
     */
    private companion object {
        const val FEATURES = "features"
        const val PREFERENCE_SETTINGS = "preference_settings"
        const val SHIFT_SETTINGS = "shift_settings"
        const val SLOT_SETTINGS = "slot_settings"
        const val SHIFT_REJECT_REASONS = "shift_reject_reasons"
        const val DELIVERY_REJECT_REASONS = "delivery_reject_reasons"
        const val IMAGE_COMPRESSION_SETTINGS = "image_compression_settings"
        const val BLE_SERVER_SETTINGS = "ble_server_settings"
        const val BILLING_AVAILABLE_PERIOD = "billing_available_period"
        /**
         * Only this entry is stored as a Long. Reading it back through a string key of the same
         * name would fail with a type cast error.
         */
        const val LAST_UPDATE_USER_CONFIGURATION = "last_update_user_configuration"
        const val LAUNCHER_ICON = "launcher_icon"
    }
}
