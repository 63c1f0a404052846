package ru.weldalix.chat.chatsdk.ui.attribute.type

/**
 * Форматирует цифры номера (с кодом страны 7 или 8 впереди) по маске "+7 (XXX) XXX-XX-XX".
 * Без цифр после кода остаётся "+7", а с isBracerNeeded — "+7 (", куда пойдёт первая цифра.
 */
fun phoneFormatter(phone: String, isBracerNeeded: Boolean): String {
    val digits = phone.filter { it.isDigit() }
        .let { if (it.startsWith("7") || it.startsWith("8")) it.drop(1) else it }
        .take(10)
    if (digits.isEmpty()) return if (isBracerNeeded) "+7 (" else "+7"
    val result = StringBuilder("+7 (").append(digits.take(3))
    if (digits.length > 3) result.append(") ").append(digits.substring(3, minOf(6, digits.length)))
    if (digits.length > 6) result.append('-').append(digits.substring(6, minOf(8, digits.length)))
    if (digits.length > 8) result.append('-').append(digits.substring(8))
    return result.toString()
}
