/*
 * Contract for a suspending logout action that is called as a function and whose result type is
 * left open.
 */
package com.sysavik.delivery.courier.core.authorization.domain.useCase

interface LogoutUseCase {
    suspend operator fun invoke(): Any?
}
