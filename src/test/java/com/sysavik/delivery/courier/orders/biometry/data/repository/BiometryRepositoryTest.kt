package com.sysavik.delivery.courier.orders.biometry.data.repository

import android.app.Application
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.core.actionOnEntity.domain.model.ConfirmationType
import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryStatus
import com.sysavik.delivery.courier.orders.biometry.domain.model.BiometryVerificationType
import com.sysavik.delivery.courier.orders.biometry.local.storage.BiometryStorage
import com.sysavik.delivery.courier.orders.biometry.remote.api.BiometryApi
import com.sysavik.delivery.courier.orders.core.local.database.OrdersDatabase
import com.sysavik.delivery.courier.testing.api
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.StubServer

@RunWith(RobolectricTestRunner::class)
class BiometryRepositoryTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val database = Room.inMemoryDatabaseBuilder(app, OrdersDatabase::class.java)
        .allowMainThreadQueries().build()
    private val server = StubServer.start()
    private val storage = BiometryStorage(
        PreferenceDataStoreFactory.create { File(app.filesDir, "biometry_test.preferences_pb") }
    )
    private val repository = BiometryRepository(storage, database.biometryBleDao(), server.api<BiometryApi>(), Json)

    @After
    fun tearDown() {
        database.close()
        server.close()
    }

    @Test
    fun initialStateFollowsTheConfirmationType() = runBlocking {
        repository.saveVerificationInitState("op-2", ConfirmationType.TBANK_BIOMETRY)
        assertEquals(BiometryStatus.VERIFICATION, repository.getCurrentBiometryStatus("op-2"))
        assertEquals(BiometryVerificationType.T_BANK, repository.getVerificationType("op-2"))
        assertTrue(repository.hasBiometryStatusFlow("op-2").first())

        repository.clearState("op-2")
        assertFalse(repository.hasBiometryStatus("op-2"))
        assertTrue(runCatching { repository.saveVerificationInitState("op-3", ConfirmationType.CODE) }.isFailure)
        assertFalse(repository.hasVerificationState("op-3"))
    }
}
