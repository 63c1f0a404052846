package com.sysavik.delivery.courier.core.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

object NavScreenKeys {

    object AppScreenKeys {

        /**
         * Экран аутентификации (вход в аккаунт)
         */
        @Serializable
        data object AuthorizationScreen : NavKey

        /**
         * Основной экран приложения
         */
        @Serializable
        data object MainScreen : NavKey

        /**
         * Экран заставки (сплеш)
         *
         * @property redirectUri Ссылка на переадресацию
         */
        @Serializable
        data class SplashScreen(val redirectUri: String? = null) : NavKey

        /**
         * Экран жесткого обновления приложения
         */
        @Serializable
        data object UpdateRequiredScreen : NavKey
    }

    /**
     * These keys compare by value, so two entries with the same screenKey and header are equal.
     */
    object BDUIKeys {

        /**
         * BDUI-шторка, задаваемая ключом экрана, с заголовком
         */
        @Serializable
        data class BDUIGenericBottomSheet(
            val screenKey: String,
            val header: String,
        ) : NavKey

        /**
         * BDUI-экран, задаваемый ключом экрана, с заголовком
         */
        @Serializable
        data class BDUIGenericScreen(
            val screenKey: String,
            val header: String,
        ) : NavKey
    }
}
