/*
 * Wraps a NoticesLocalRepository so that NoticeListMapper can save child notices.
 */
package com.sysavik.delivery.courier.core.communications.data

import com.sysavik.delivery.courier.core.communications.domain.repository.NoticesLocalRepository

class NoticeSaver(val noticesLocalRepository: NoticesLocalRepository)
