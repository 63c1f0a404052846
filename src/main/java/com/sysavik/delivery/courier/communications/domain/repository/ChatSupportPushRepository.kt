/*
 * Reports, through one read-only flag, whether support chat is active.
 */
package com.sysavik.delivery.courier.communications.domain.repository

interface ChatSupportPushRepository {

    val chatIsActive: Boolean
}
