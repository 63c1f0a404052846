/*
 * Supplies Dagger with a Json instance, building a new one on each get call and writing default
 * values.
 */
package com.sysavik.delivery.courier.core.di

import dagger.internal.Provider
import kotlinx.serialization.json.Json

class CommonModule_ProvideJsonFactory : Provider<Json> {
    override fun get(): Json = provideJson()

    companion object {
        @JvmStatic
        fun provideJson(): Json {
            return Json {
                encodeDefaults = true
                // Lets payloads with keys absent from the target classes decode without failing.
                ignoreUnknownKeys = true
            }
        }
    }
}
