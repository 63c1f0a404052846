package com.sysavik.delivery.courier.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import coil3.ImageLoader
import coil3.SingletonImageLoader
import com.google.common.collect.ImmutableSet
import com.sysavik.delivery.courier.core.configuration.data.repository.AppSettingsRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.domain.models.settings.AppTheme
import com.sysavik.delivery.courier.core.extensions.registerAppReceiver
import com.sysavik.delivery.courier.core.navigation.CourierNavDisplay
import com.sysavik.delivery.courier.core.navigation.NavScreenKeys.AppScreenKeys.MainScreen
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgs.MainScreenArgs.NavByDeepLink
import com.sysavik.delivery.courier.core.navigation.args.NavigationArgumentsStore
import com.sysavik.delivery.courier.core.navigation.navigator.CourierNavigator
import com.sysavik.delivery.courier.core.ui.utils.ThemeHelper
import com.sysavik.delivery.courier.sdk.ds.theme.SysavikCourierTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Главная Activity приложения.
 *
 * Весь UI реализован через Jetpack Compose.
 *
 * ## Жизненный цикл:
 * - [onCreate] — инициализация edge-to-edge, загрузка кеша, настройка навигации
 * - [onNewIntent] — обработка новых диплинков
 * - [onConfigurationChanged] — реагирование на изменение темы/конфигурации
 *
 * ## Подсистемы:
 * - Edge-to-edge отображение (полноэкранный режим с прозрачными системными барами)
 * - Загрузка данных из кеша при старте
 * - Навигация через [CourierNavigator] + [CourierNavDisplay]
 * - Темизация (светлая/тёмная/системная) через [ThemeHelper]
 * - Обработка диплинков
 *
 * @see LoadToCache
 * @see CourierNavDisplay
 * @see ThemeHelper
 */
@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /** Хранилище аргументов для передачи данных между навигационными экранами */
    @Inject
    lateinit var navigationArgumentsStore: NavigationArgumentsStore

    /**
     * Набор записей навигации приложения, передаваемый в [CourierNavDisplay].
     */
    @Inject
    lateinit var appRouteEntries: @JvmSuppressWildcards ImmutableSet<AppRouteEntry>

    /** Репозиторий настроек приложения (тема и т. д.) */
    @Inject
    internal lateinit var appSettingsRepository: AppSettingsRepositoryImpl

    /** Загрузчик изображений Coil */
    @Inject
    lateinit var imageLoader: ImageLoader

    /** Навигатор для управления маршрутизацией экранов */
    @Inject
    lateinit var navigator: CourierNavigator

    /**
     * Флаг состояния пересоздания активити.
     * Используется в [tryRecreateActivity] для предотвращения бесконечного цикла recreate().
     */
    private var isActivityRecreated = true

    /**
     * Попытка пересоздания активити при смене темы.
     *
     * Если флаг установлен, только сбрасывает его, иначе пересоздаёт активити
     * с задержкой 500 мс.
     */
    private suspend fun tryRecreateActivity() {
        // The flag starts true, so the first theme callback after creation, the initial emission
        // of the stored theme, only clears it and causes no recreate. Every later call recreates
        // the activity, and the new instance starts with the flag true again.
        if (isActivityRecreated) {
            isActivityRecreated = false
        } else {
            // The 500 ms pause gives the already updated isDarkState time to render before the
            // activity is rebuilt.
            delay(500)
            recreate()
            isActivityRecreated = true
        }
    }

    /**
     * Composable-функция загрузки данных из хранилища в кеш.
     * Запускается при первом отображении UI (ключ Unit — выполняется один раз).
     */
    @Composable
    fun LoadToCache() {
        LaunchedEffect(Unit) {
            appSettingsRepository.loadFromStorageToCache()
        }
    }

    /**
     * Composable-функция настройки цветовой схемы на основе пользовательских настроек.
     *
     * Подписывается на изменения настройки темы приложения и при каждом изменении
     * вызывает [ThemeHelper.setupColorScheme] для применения соответствующей темы
     * (светлая, тёмная, системная).
     *
     * @param onSchemeChanged Callback, вызываемый при смене цветовой схемы.
     */
    @Composable
    fun SetupColorScheme(onSchemeChanged: (isDark: Boolean) -> Unit) {
        val coroutineScope = rememberCoroutineScope()
        LaunchedEffect(Unit) {
            coroutineScope.launch {
                // distinctUntilChanged drops repeated values, and collectLatest cancels handling
                // of an older value when a newer one arrives.
                appSettingsRepository.appThemeDelegate.getValueFlow().distinctUntilChanged()
                    .collectLatest {
                        ThemeHelper.setupColorScheme(
                            context = applicationContext,
                            theme = it,
                            updateStatusBarIconScheme = onSchemeChanged
                        )
                    }
            }
        }
    }

    /**
     * Инициализация контекста с фиксированным scaleFactor шрифта.
     *
     * Переопределяет [attachBaseContext] для принудительной установки
     * [Configuration.fontScale] = 1.0, чтобы приложение не зависело
     * от системной настройки «Размер шрифта».
     */
    override fun attachBaseContext(newBase: Context?) {
        // Copies the base configuration so that only fontScale is overridden. For example, a
        // system font scale of 1.3 becomes 1.0 here.
        val newConfiguration = Configuration(newBase?.resources?.configuration)
        newConfiguration.fontScale = 1.0f
        // The override has to be applied before the base context is attached and before any
        // resources are read, or it will not take effect.
        applyOverrideConfiguration(newConfiguration)
        super.attachBaseContext(newBase)
    }

    /**
     * Обработка изменения конфигурации (например, смена светлая/тёмная тема).
     *
     * Рассылает широковещательный интент `CONFIGURATION_CHANGED`,
     * на который подписан [BroadcastReceiver] из Compose-контента
     * для переключения схемы цветов.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sends the custom action that the receiver registered in setContent listens for. That
        // receiver then re-checks the system night mode.
        sendBroadcast(Intent("CONFIGURATION_CHANGED"))
    }

    /**
     * Создание активити: настройка edge-to-edge, инициализация Coil,
     * обработка диплинков, установка контента Compose.
     *
     * Порядок инициализации:
     * 1. `setDecorFitsSystemWindows(false)` — отключение системных отступов
     * 2. `enableEdgeToEdge()` — включение edge-to-edge с прозрачными системными барами
     * 3. Инициализация Coil ImageLoader
     * 4. Парсинг диплинков
     * 5. Установка Compose-контента с навигацией и темой
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Passing TRANSPARENT for both the light and dark scrim keeps the status bar transparent
        // in either mode.
        val statusBarStyle = SystemBarStyle.auto(
            Color.TRANSPARENT,
            Color.TRANSPARENT,
        )
        enableEdgeToEdge(
            statusBarStyle = statusBarStyle
        )
        // Coil builds its singleton loader from this factory, so the injected loader is the one
        // used everywhere.
        SingletonImageLoader.setSafe {
            imageLoader
        }
        // Intents without a data URI are ignored. The path is handed to the main screen through
        // the argument store rather than navigated to directly.
        intent.data?.let {
            navigationArgumentsStore.sendArg(
                MainScreen::class,
                NavByDeepLink(deepLink = it.toString())
            )
        }

        setContent {
            LoadToCache()
            val isSystemInDarkTheme = isSystemInDarkTheme()
            // This is remembered without a key, so later changes to the system theme do not reset
            // it. Only switchThemeRunnable updates it.
            val isDarkState = remember { mutableStateOf(isSystemInDarkTheme) }
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            // Keyed on the scope and the activity so that the same callback instance survives
            // recomposition.
            val switchThemeRunnable: (isDark: Boolean) -> Unit =
                remember(coroutineScope, this) {
                    { isDark ->
                        isDarkState.value = isDark
                        coroutineScope.launch {
                            tryRecreateActivity()
                        }
                    }
                }
            // A new receiver object is built on each recomposition. However,
            // DisposableEffect(Unit) captures only the first one, so the same instance is both
            // registered and unregistered.
            val configurationListener = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // This only reacts when the user chose the system theme. Explicit light or
                    // dark choices ignore system changes.
                    if (ThemeHelper.isSystemTheme) {
                        val configuration = context.resources.configuration
                        // Masks uiMode to the night bits. For example, UI_MODE_NIGHT_YES gives
                        // dark, and NIGHT_NO or NIGHT_UNDEFINED gives light.
                        val systemIsDarkTheme =
                            (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
                        // Skipping a mode that already matches avoids a needless recreate on
                        // configuration changes that did not alter night mode.
                        if (systemIsDarkTheme != ThemeHelper.isDarkTheme) {
                            ThemeHelper.setupColorScheme(
                                context = context,
                                theme = AppTheme.SYSTEM,
                                updateStatusBarIconScheme = switchThemeRunnable
                            )
                        }
                    }
                }
            }

            SetupColorScheme(onSchemeChanged = switchThemeRunnable)

            DisposableEffect(Unit) {
                context.registerAppReceiver(
                    configurationListener,
                    IntentFilter("CONFIGURATION_CHANGED")
                )
                onDispose {
                    context.unregisterReceiver(configurationListener)
                }
            }

            SysavikCourierTheme(darkTheme = isDarkState.value) {
                Scaffold {
                    CourierNavDisplay(
                        navigator = navigator,
                        entries = appRouteEntries,
                        modifier = Modifier.padding(it)
                    )
                }
            }
        }
    }

    /**
     * Обработка новых диплинков при повторном вызове активити.
     * Извлекает URI из нового интента и отправляет его в [navigationArgumentsStore].
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Same deep-link handling as in onCreate, for intents delivered to the existing instance.
        intent.data?.let {
            navigationArgumentsStore.sendArg(
                MainScreen::class,
                NavByDeepLink(deepLink = it.toString())
            )
        }
    }
}
