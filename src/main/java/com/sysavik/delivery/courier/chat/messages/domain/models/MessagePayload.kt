/*
 * Memberless marker interface that any type can implement to count as a payload.
 */
package com.sysavik.delivery.courier.chat.messages.domain.models

interface MessagePayload
