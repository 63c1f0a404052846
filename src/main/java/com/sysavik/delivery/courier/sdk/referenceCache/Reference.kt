/*
 * Declares an empty marker interface with no members to implement.
 */
package com.sysavik.delivery.courier.sdk.referenceCache

interface Reference
