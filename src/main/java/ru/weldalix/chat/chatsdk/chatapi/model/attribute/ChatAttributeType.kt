/*
 * Lists the value kinds a ChatAttribute can declare, and STRING is that class's default; each
 * constant stores a private Russian-language title set at declaration.
 */
package ru.weldalix.chat.chatsdk.chatapi.model.attribute

enum class ChatAttributeType(private val title: String) {
    STRING("Строка"),
    EMAIL("Email"),
    PHONE("Телефон"),
    NUMBER("Число"),
    RATING("Рейтинг"),
    SELECT("Выбор значения из списка"),
    COLLECTION("Выбор нескольких значений из списка"),
    STRING_SELECT("Выбор строки из списка"),
    STRING_COLLECTION("Выбор нескольких строк из списка"),
    PLACEHOLDER("Текст плейсхолдера"),
    MAIN_QUESTION("Главный текст с вложением");
}
