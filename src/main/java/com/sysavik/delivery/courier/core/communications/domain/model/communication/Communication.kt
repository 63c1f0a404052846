package com.sysavik.delivery.courier.core.communications.domain.model.communication

/**
 * Something the server communicates to the courier (an informer, ...).
 */
interface Communication
