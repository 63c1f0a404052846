/*
 * Fetches the billing and incentives results for a route concurrently, each in its own async
 * block, retrying failed calls with a doubling delay for about thirty seconds. Both results are
 * awaited, but only the billing result decides the returned value: success carries its data, and
 * anything else becomes an error wrapping RouteFinishException.
 */
package com.sysavik.delivery.courier.orders.routeFinish.domain.internal

import com.sysavik.delivery.courier.billing.data.repository.BillingRouteRepositoryImpl
import com.sysavik.delivery.courier.core.exceptions.RouteFinishException
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRouteRepositoryImpl
import java.util.concurrent.CancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

internal class GetRouteFinishResultUseCaseImpl(
    val billingRouteRepository: BillingRouteRepositoryImpl,
    val incentivesRouteRepository: IncentivesRouteRepositoryImpl,
) {
    /**
     * The call returns only after both async children complete, and a child that ends by throwing
     * cancels its sibling.
     */
    suspend operator fun invoke(routeId: Long): RequestResult<*> = coroutineScope {

        // Retries with a doubling delay until the expected time has run out
        val paymentResultDef = async {
            var timeDelay = 1000L
            val startTime = System.currentTimeMillis()
            val expectedTime = 30000L

            // Elapsed time is checked only after a failure and before sleeping, so the waits are
            // 1, 2, 4, 8 and 16 seconds; if the calls themselves take no time, the failure at
            // about 31 seconds is the first past the 30-second limit and returns an error.
            repeat(Int.MAX_VALUE) {
                try {
                    // A null billing result is thrown as RouteFinishException, which the catch
                    // below retries like any other failure.
                    val result = billingRouteRepository.getBillingForRoute(routeId)
                    return@async result?.let { RequestResult.Success(it) }
                        ?: throw RouteFinishException()
                } catch (e: Exception) {
                    val trackingTime = System.currentTimeMillis() - startTime

                    // A timeout is returned as an error result rather than thrown, so it does not
                    // cancel the incentives request.
                    if (trackingTime >= expectedTime) {
                        return@async RequestResult.Error(
                            null,
                            CancellationException("job completion time exceeded the expected time")
                        )
                    }

                    delay(timeDelay)
                    timeDelay *= 2
                }
            }
            val result = billingRouteRepository.getBillingForRoute(routeId)
            result?.let { RequestResult.Success(it) } ?: throw RouteFinishException()
        }

        val incentivesResultDef = async {
            var timeDelay = 1000L
            val startTime = System.currentTimeMillis()
            val expectedTime = 30000L

            repeat(Int.MAX_VALUE) {
                try {
                    // Uses the same delays and limit as the billing loop, but any result that does
                    // not throw counts as success.
                    val result = incentivesRouteRepository.getIncentivesOnRouteResult(routeId)
                    return@async RequestResult.Success(result)
                } catch (e: Exception) {
                    val trackingTime = System.currentTimeMillis() - startTime

                    if (trackingTime >= expectedTime) {
                        return@async RequestResult.Error(
                            null,
                            CancellationException("job completion time exceeded the expected time")
                        )
                    }

                    delay(timeDelay)
                    timeDelay *= 2
                }
            }
            RequestResult.Success(incentivesRouteRepository.getIncentivesOnRouteResult(routeId))
        }

        val paymentResultType = paymentResultDef.await()
        // This await makes the call wait for incentives, but that result does not change what is
        // returned.
        incentivesResultDef.await()

        when (paymentResultType) {
            is RequestResult.Success -> {
                // The non-null assertion relies on the billing loop creating Success only from a
                // non-null result.
                RequestResult.Success(paymentResultType.data!!)
            }
            else -> RequestResult.Error(null, RouteFinishException())
        }
    }
}
