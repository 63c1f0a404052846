package ru.weldalix.chat.chatsdk.chatapi.config

import android.content.Context
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.sysavik.delivery.courier.R
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ru.weldalix.chat.chatsdk.chatapi.ChatApiImpl
import ru.weldalix.chat.chatsdk.chatapi.config.okhttp.CSRFTokenInterceptor
import ru.weldalix.chat.chatsdk.chatapi.config.okhttp.LoggingInterceptorWrapper

/**
 * Класс конфигурации SDK чата
 */
object NChatApiConfig {

    /**
     * OkHttpClient используемый для запросов
     */
    @JvmField
    @Volatile
    var client: OkHttpClient? = null // Клиент okhttp для запроса и чата

    /**
     *  Класс необходимый для работы авторизации
     */
    @JvmField
    var csrfGetter: ChatApiImpl? = null

    /**
     * Идентификатор CRM системы для связывания с чатом
     */
    @JvmField
    var crmId: String? = null

    /**
     * Токен пользователя для вызова api о заявках
     */
    @JvmField
    var token: String? = null

    /**
     * Получение клиента; при первом вызове создается стандартный клиент
     * @param context контекст для создания клиента
     * @return OkHttpClient
     */
    @JvmStatic
    fun getClient(context: Context): OkHttpClient {
        // Double-checked locking. The volatile field lets the unlocked check see a fully built
        // client. The inner check stops two racing threads from each building a client.
        if (client == null) {
            synchronized(NChatApiConfig::class.java) {
                if (client == null) {
                    client = getDefaultOkHttpClient(context)
                }
            }
        }
        // client is a public var and may be set to null by another thread after the check. In that
        // case this throws IllegalStateException instead of returning null.
        return checkNotNull(client)
    }

    /**
     * Создание стандартного клиента с  [HttpLoggingInterceptor]
     * @param context контекст, в котором производится инициализация чата
     * @return OkHttpClient
     */
    @JvmStatic
    fun getDefaultOkHttpClient(context: Context): OkHttpClient {
        val builder = OkHttpClient().newBuilder()
        val interceptors = builder.interceptors()
        // BODY level logs full headers and bodies of every call, so it is added only when the
        // nchat_debug_mode resource is true.
        if (context.resources.getBoolean(R.bool.nchat_debug_mode)) {
            val sInterceptor = HttpLoggingInterceptor()
            val wrapper = LoggingInterceptorWrapper()
            wrapper.loggingInterceptor = sInterceptor
            sInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
            interceptors.add(wrapper)
        }
        // Cookies are kept in encrypted preferences, so the chat session survives process
        // restarts.
        val secureSharedPreferences =
            SecureSharedPreferencesFactory.createEncryptedSharedPreferences(
                context,
                "NCC_CHAT_SHARED_PREFS_FOR_COOKIE"
            )
        //region Установка CookieJar
        val cookieCache = SetCookieCache()
        val cookiePersistor = SharedPrefsCookiePersistor(secureSharedPreferences)
        // Конструктор загружает в кэш сохраненные куки
        val cookieJar = PersistentCookieJar(cookieCache, cookiePersistor)
        //endregion
        builder.cookieJar(cookieJar)
        // Gets the same jar the client uses, so it sees cookies stored from earlier responses. It
        // is added after the logging wrapper and runs after it in the chain.
        interceptors.add(CSRFTokenInterceptor(cookieJar))
        // 60 seconds for each of write, read and connect.
        builder.writeTimeout(60, TimeUnit.SECONDS)
        builder.readTimeout(60, TimeUnit.SECONDS)
        builder.connectTimeout(60, TimeUnit.SECONDS)
        return builder.build()
    }

    /**
     * Клиент для скачивания файла: тот же клиент чата, тело ответа которого сообщает прогресс
     * (прочитано байт, полная длина, прочитано ли всё).
     */
    @JvmStatic
    fun getClientWithProgressListener(
        context: Context,
        listener: (bytesRead: Long, contentLength: Long, done: Boolean) -> Unit
    ): OkHttpClient = getClient(context).newBuilder()
        .addNetworkInterceptor(ProgressInterceptor { bytesRead, contentLength ->
            listener(bytesRead, contentLength, bytesRead == contentLength)
        })
        .build()
}
