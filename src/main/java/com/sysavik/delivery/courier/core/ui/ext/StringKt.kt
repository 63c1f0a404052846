package com.sysavik.delivery.courier.core.ui.ext

/**
 * Валидация поля с текстом [this]: при очистке пробелов и переходов на новую строку длина строки больше нуля
 * @return true, если длина строки > 0, иначе false
 */
fun String.validateTextField(): Boolean {
    //размер = 0 -> значение = пустое значение/не заполнено
    return this.replace(" ", "").replace("\n","").isNotEmpty()
}
