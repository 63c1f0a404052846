package com.sysavik.delivery.courier.communications.domain.repository

/**
 * Declares no members, so any implementation satisfies it as is.
 */
interface CommunicationsRemoteRepository {
}
