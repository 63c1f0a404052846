/*
 * Kinds of chat events, used to pick how each one is shown; each kind has a flag for being kept
 * off the screen.
 */
package ru.weldalix.chat.chatsdk.model.event

/**
 * Тип события чата, по которому выбирается его отображение.
 */
enum class EventType(val shouldBeExcludedFromDisplaying: Boolean = false) {
    AGENT_HANDLING,
    ASSIGN,
    BOT_LEAVE_MESSAGE,
    BOT_MANUAL_SWITCH,
    DATE,
    MESSAGE,
    MESSAGE_ATTACHMENT_FILE,
    MESSAGE_ATTACHMENT_IMAGE,
    MESSAGE_BUTTONS,
    MESSAGE_DETAILS,
    MESSAGE_LOCATION_RESPONSE,
    MESSAGE_REQUEST_LOCATION,
    OPERATOR_ATTACHMENT,
    OPERATOR_LEAVE_MESSAGE,
    OPERATOR_MESSAGE,
    QUEUED_BOT,
    QUEUED_LEAVE_MESSAGE,
    QUEUED_MANUAL_SWITCH,
    RATE_REQUEST,
    RATE_RESPONSE,
    RATE_SKIP,
    RECORD,
    RESOLVE,
    ROUTING,
    SYSTEM,
    /**
     * The only constant that sets the flag; all others take the default false.
     */
    UNKNOWN(shouldBeExcludedFromDisplaying = true),
}
