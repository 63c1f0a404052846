package com.sysavik.delivery.courier.testing

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.DaggerSysavikCourierApplication_HiltComponents_SingletonC
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonPrimitive
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubs.StubServer

/** Stores the session a login as the seed's courier leaves, so that the next start is signed in. */
fun signInAsCourier(server: StubServer) {
    val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    val component = app.generatedComponent() as DaggerSysavikCourierApplication_HiltComponents_SingletonC.SingletonCImpl
    val tokens = server.keycloak.issueTokens("courier")
    runBlocking {
        component.authorizationLocalRepositoryImpl().updateTokens(
            tokens.getValue("access_token").jsonPrimitive.content,
            tokens.getValue("refresh_token").jsonPrimitive.content,
            tokens.getValue("expires_in").jsonPrimitive.int,
        )
    }
}

/** The host's media player knows the two alarm sounds the main screen's sound notification loads. */
fun knowTheAlarmSounds() {
    val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
    listOf(R.raw.communications_orders_alarm, R.raw.communications_slots_alarm).forEach {
        val sound = Uri.parse("android.resource://" + app.packageName + "/" + it)
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), ShadowMediaPlayer.MediaInfo(1_000, 0))
    }
}
