package com.sysavik.delivery.courier.orders.routeFinish

import com.sysavik.delivery.courier.billing.data.repository.BillingRouteRepositoryImpl
import com.sysavik.delivery.courier.core.di.CommonModule_ProvideJsonFactory
import com.sysavik.delivery.courier.core.model.RequestResult
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveResponseMapper
import com.sysavik.delivery.courier.incentives.data.mapper.IncentiveStateMapper
import com.sysavik.delivery.courier.incentives.data.repository.IncentivesRouteRepositoryImpl
import com.sysavik.delivery.courier.testing.api
import com.sysavik.delivery.courier.orders.deliverAll
import com.sysavik.delivery.courier.orders.post
import com.sysavik.delivery.courier.orders.routeFinish.domain.internal.GetRouteFinishResultUseCaseImpl
import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class RouteFinishResultTest {

    /** O9: once the last order of a route is handed over, the finish sheet's result is the route's earned amount. */
    @Test
    fun `a finished route gives the amount earned on it`() {
        StubServer.start().use { server ->
            val shift = server.startShift()
            val route = server.courier.routes.single { it.shift == shift }
            server.post("route/${route.id}/do", buildJsonObject { put("code", "accept") })
            server.deliverAll(route)
            assertEquals("finished", route.status)

            val json = CommonModule_ProvideJsonFactory.provideJson()
            val useCase = GetRouteFinishResultUseCaseImpl(
                BillingRouteRepositoryImpl(server.api()),
                IncentivesRouteRepositoryImpl(server.api(), IncentiveResponseMapper(IncentiveStateMapper(), json), ReferencesCache()),
            )
            val result = runBlocking { useCase(route.id) }

            assertEquals(RequestResult.Success(route.amount), result)
            assertEquals(330, route.amount)
        }
    }
}
