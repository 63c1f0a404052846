/*
 * Tests the configuration repository against a real preferences DataStore in a temporary
 * directory, with an API that throws if it is ever called. Each test builds repositories through
 * repository(), so every instance within one test shares the same dataStore file. A second
 * instance over that file stands for the app after a restart, and the launcher-icon worker gets
 * its own instance that reads the icon the test stored first. tearDown cancels the DataStore's
 * scope and then deletes its directory.
 */
package com.sysavik.delivery.courier.core.configuration

import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import com.sysavik.delivery.courier.core.configuration.data.cache.UserConfigurationCacheHolder
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToConfigurationMapper
import com.sysavik.delivery.courier.core.configuration.data.mapper.UserConfigurationResponseToUserMapper
import com.sysavik.delivery.courier.core.configuration.data.repository.UserConfigurationRepositoryImpl
import com.sysavik.delivery.courier.core.configuration.data.repository.saveConfig
import com.sysavik.delivery.courier.core.configuration.data.repository.updateDeviceErrors
import com.sysavik.delivery.courier.core.configuration.domain.models.Configuration
import com.sysavik.delivery.courier.core.configuration.domain.models.Feature
import com.sysavik.delivery.courier.core.configuration.domain.models.LauncherIcon
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.DeviceAppError
import com.sysavik.delivery.courier.core.configuration.domain.models.diagnostic.TemporaryBlock
import com.sysavik.delivery.courier.core.configuration.local.storage.ConfigurationStorage
import com.sysavik.delivery.courier.core.configuration.remote.api.UserConfigurationApi
import com.sysavik.delivery.courier.core.coordinates.data.mapper.ArrayResponseToCoordinatesMapper
import com.sysavik.delivery.courier.sdk.referenceCache.ReferencesCache
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.testing.TestListenableWorkerBuilder
import com.sysavik.delivery.courier.core.configuration.data.worker.SetLauncherIconWokrer
import com.sysavik.delivery.courier.core.presentation.internal.LifecycleManagerImpl
import com.sysavik.delivery.courier.utils.LauncherIconControllerImpl
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserConfigurationRepositoryImplTest {

    /**
     * Scope in which the DataStore runs its writes; SupervisorJob keeps one failed child from
     * cancelling the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * JUnit creates a new instance for each test, so each test gets its own empty directory and
     * starts with no stored configuration.
     */
    private val dir: File = Files.createTempDirectory("config").toFile()
    private val dataStore = PreferenceDataStoreFactory.create(scope = scope) { File(dir, "config.preferences_pb") }
    /**
     * Any call to the API throws IllegalStateException, so the tests pass only through the storage
     * and cache paths.
     */
    private val api = object : UserConfigurationApi {
        override suspend fun getUserConfiguration() = error("no server in this test")
    }

    /**
     * Builds the repository with real mappers and storage; a fresh ReferencesCache gives an
     * instance whose only saved state is what it reads from dataStore.
     */
    private fun repository(cache: ReferencesCache) = UserConfigurationRepositoryImpl(
        api,
        ConfigurationStorage(dataStore),
        UserConfigurationResponseMapper(
            UserConfigurationResponseToUserMapper(),
            UserConfigurationResponseToConfigurationMapper(ArrayResponseToCoordinatesMapper),
        ),
        Json,
        UserConfigurationCacheHolder(cache),
    )

    @After
    fun tearDown() {
        // The scope is cancelled first so the DataStore stops using its file before the directory
        // is removed.
        scope.cancel()
        dir.deleteRecursively()
    }

    @Test
    fun `device errors and temporary blocks replace only their own kind`() = runBlocking {
        val repository = repository(ReferencesCache())
        val block = TemporaryBlock(code = "no_sysavik_id", title = "Нет Sysavik ID")

        // Device errors come first in the diagnostic list, in the order given, followed by the
        // temporary blocks: GPS, CAMERA, then the block.
        repository.updateDeviceErrors(listOf(DeviceAppError.GPS, DeviceAppError.CAMERA))
        repository.updateTemporaryBlocks(listOf(block))
        assertEquals(listOf(DeviceAppError.GPS, DeviceAppError.CAMERA, block), repository.getDiagnosticBlockList())

        // A new device-error list replaces both old errors but keeps the temporary block, giving
        // LOCATION followed by the block.
        repository.updateDeviceErrors(listOf(DeviceAppError.LOCATION))
        assertEquals(listOf(DeviceAppError.LOCATION, block), repository.getDiagnosticBlockList())

        // An empty list clears only its own kind, and clearing both leaves an empty diagnostic
        // list.
        repository.updateDeviceErrors(emptyList())
        assertEquals(listOf(block), repository.getDiagnosticBlockList())
        repository.updateTemporaryBlocks(emptyList())
        assertEquals(emptyList<Any>(), repository.getDiagnosticBlockList())
    }

    @Test
    fun `a saved configuration is read back after a restart`() = runBlocking {
        // Written by one repository instance, so the values can reach the next instance only
        // through the DataStore file.
        repository(ReferencesCache()).saveConfig(
            Configuration(
                launcherIcon = LauncherIcon.NEW_YEAR,
                temporaryBlockList = emptyList(),
                availableFeatures = listOf(Feature.TARIFFS, Feature.YEAR_RESULTS),
                shiftRejectReasons = emptyList(),
                deliveryDeclineReasons = emptyList(),
            )
        )

        // A new instance with a fresh cache over the same file, standing for the app after a
        // restart.
        val restarted = repository(ReferencesCache())
        // prepareCache is called before anything is read, so the features and icon asserted below
        // come from the stored configuration.
        restarted.prepareCache()
        assertEquals(listOf(Feature.TARIFFS, Feature.YEAR_RESULTS), restarted.availableFeatures)
        assertEquals(LauncherIcon.NEW_YEAR, restarted.getLauncherIcon())
    }

    @Test
    fun `the launcher-icon worker leaves only the stored icon's alias enabled`() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The icon code is written straight into storage, which is the same file the worker's
        // repository reads.
        runBlocking { ConfigurationStorage(dataStore).setLauncherIcon(LauncherIcon.NEW_YEAR.code) }
        val controller = LauncherIconControllerImpl(context)
        // The default alias is enabled before the worker runs.
        assertTrue(controller.isEnabled(LauncherIcon.DEFAULT))
        // The factory makes the builder construct the worker with this test's controller and a
        // repository over the shared dataStore.
        val worker = TestListenableWorkerBuilder<SetLauncherIconWokrer>(context)
            .setWorkerFactory(object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) =
                    SetLauncherIconWokrer(appContext, workerParameters, controller, LifecycleManagerImpl(), repository(ReferencesCache()))
            })
            .build()

        // doWork is called directly inside runBlocking, so the work runs once without WorkManager
        // scheduling it.
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        // Of all the icons, only NEW_YEAR's alias is still enabled, so DEFAULT was switched off.
        assertEquals(listOf(LauncherIcon.NEW_YEAR), LauncherIcon.entries.filter { controller.isEnabled(it) })
    }
}
