package com.sysavik.delivery.courier.orders.details

import com.sysavik.delivery.courier.orders.startShift
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.knowTheAlarmSounds
import com.sysavik.delivery.courier.testing.passTheDiagnostics
import com.sysavik.delivery.courier.testing.signIn
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import com.sysavik.delivery.courier.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class OrderNoticesTest {

    /**
     * From the start, on shift with the seed's route accepted: the orders tab lists the route's
     * points, the first order's details show the notice its order carries at the backend,
     * and tapping the card opens the notices sheet with the group's texts.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNoticeCardOnTheOrderOpensTheNoticesSheetWithItsTexts() = StubServer.start().use { server ->
        val shift = server.startShift()
        server.courier.routes.single { it.shift == shift }.status = "active"
        signIn(server)
        knowTheAlarmSounds()
        passTheDiagnostics()
        val decor = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView

        // The shop's pickup is the active point: its card for the first order opens the order's details.
        awaitUntil { texts(decor).any { it.endsWith("0001") } }
        tap(decor) { it.endsWith("0001") }
        awaitUntil { "Есть особенности доставки" in texts(decor) }
        tap(decor, "Есть особенности доставки")
        awaitUntil { texts(decor).containsAll(listOf("Особенности заказа", "Домофон не работает, позвоните клиенту", "Хрупкое: не переворачивать")) }
    }
}
