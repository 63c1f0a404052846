package ru.weldalix.chat.chatsdk.fragment

import ru.weldalix.chat.chatsdk.model.attributes.ChatAttribute

/** Форма перед чатом загружена: её можно показать. */
fun interface PrechatLoadedListener {
    fun onPrechatLoaded()
}

/** Форму перед чатом загрузить не удалось. */
fun interface PrechatLoadFailedListener {
    fun onPrechatLoadFailed()
}

/** Поля формы изменились (загружены заново или очищены после отправки). */
fun interface PrechatChangedListener {
    fun onAction()
}

/** У полей формы есть ошибки проверки (PrechatController.attributeValuesErrors). */
fun interface PrechatValidationErrorListener {
    fun onAction()
}

/** Сервер не принял форму. */
fun interface PrechatSubmitFailureListener {
    fun onAction()
}

/** Значения полей формы для AttributeController: читает и записывает их в PrechatController. */
interface PrechatAttributeConnector {
    fun getAttribute(attribute: ChatAttribute): Any?
    fun setAttribute(attribute: ChatAttribute, value: Any?)
}

/** Нажатие «прикрепить» в главном поле формы; открывает меню вложений. */
typealias PrechatOnAttachListener = (String) -> String
