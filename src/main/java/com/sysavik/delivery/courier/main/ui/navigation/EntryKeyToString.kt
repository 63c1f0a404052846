package com.sysavik.delivery.courier.main.ui.navigation

/**
 * Ключ содержимого записи по умолчанию — строковое представление ключа навигации
 */
internal object EntryKeyToString : (Any?) -> String {

    /**
     * A null key yields "null", and keys with equal toString share one content key.
     */
    override fun invoke(p1: Any?): String {
        return p1.toString()
    }
}
