/*
 * Decodes a screen JSON string into BDUIContent after caching every embedded screen in it. invoke
 * parses the string into a tree for findInThree, which stores each decoded content_src string in
 * the shared ReferencesCache under BDUICache, keyed by content_link, and only then decodes the
 * whole string.
 */
package com.sysavik.delivery.courier.sdk.bdui.data.mapper

import com.sysavik.delivery.courier.sdk.bdui.data.repository.BDUILocalRepositoryImpl
import com.sysavik.delivery.courier.sdk.bdui.data.utils.BDUIContentSrcHandler
import com.sysavik.delivery.courier.sdk.bdui.domain.model.BDUIContent
import javax.inject.Inject
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class BDUIMapper @Inject constructor(
    private val json: Json,
    private val contentSrcHandler: BDUIContentSrcHandler,
) : (String) -> BDUIContent {

    /**
     * Walks arrays and objects recursively, skipping primitives and nulls. Once an object's
     * content block is cached, its other fields are not searched.
     */
    fun findInThree(block: JsonElement) {
        when (block) {
            is JsonArray -> {
                for (item in block) {
                    findInThree(item)
                }
            }

            is JsonObject -> {
                //Ищем тот блок, где есть параметры
                // "content_link": значение ключа,
                // "content_src": текст любого блока
                if (block.containsKey(key = "content_src") && block.containsKey(key = CONTENT_LINK_KEY)) {
                    // jsonPrimitive throws if either field holds an object or array, so both
                    // fields must be plain values.
                    val contentLink = block[CONTENT_LINK_KEY]?.jsonPrimitive?.content
                    val contentSrc = block[CONTENT_SRC_KEY]?.jsonPrimitive?.content

                    // content_src is decoded through invoke, so nested screens are cached first.
                    // Example: block "a" whose content_src holds block "b" caches "b", then "a".
                    if (contentLink != null && contentSrc != null) {
                        //Расшифровываем вспомогательный блок
                        val jsonDataObjectList = this(contentSrc)
                        //Кладем вспомогательный блок в кеш по ключу contentLink(is)
                        contentSrcHandler.bduiLocalRepository.cache.setValue(
                            key = contentLink,
                            reference = BDUILocalRepositoryImpl.BDUICache,
                            value = jsonDataObjectList
                        )
                        return
                    }
                } else {
                    //В качестве значения это словарь, если js, то объекты
                    block.entries.forEach { block ->
                        findInThree(block.value)
                    }
                }
            }

            else -> {}
        }
    }

    override fun invoke(jsonString: String): BDUIContent {
        findInThree(json.decodeFromString(jsonString))
        // The string is parsed a second time here. If this decode throws, the entries cached above
        // stay in the cache.
        return json.decodeFromString<BDUIContent>(jsonString)
    }

    companion object {
        private const val CONTENT_LINK_KEY = "content_link"
        private const val CONTENT_SRC_KEY = "content_src"
    }
}
