package com.sysavik.delivery.courier.testing

import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.sdk.network.Hosts
import java.lang.reflect.Proxy
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.StubServer

/** The app's Retrofit API [T] on the stub backend with the app's own Json, signed in as the seed's courier. */
inline fun <reified T> StubServer.api(): T {
    val token = keycloak.issueTokens("courier").getValue("access_token").jsonPrimitive.content
    return Retrofit.Builder()
        .baseUrl(Hosts.courierUrl + "/")
        .client(OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build())
        .addConverterFactory(CommonModule_ProvideJsonFactory.provideJson().asConverterFactory("application/json".toMediaType()))
        .build()
        .create(T::class.java)
}

/** Analytics events [T] that send nothing (the trackers are not under test here). */
inline fun <reified T> silentAnalytics(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        if (method.returnType == String::class.java) "test" else null
    } as T
