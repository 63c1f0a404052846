/*
 * Builds a ScheduleGraph over the stub server and plans a confirmed slot for which one selfie file
 * is uploaded. It then marks the shift's photos valid and the shift running, and calls the cleanup
 * use case with the graph's active-shift and photo parts. Afterwards the shift has no photo
 * records left and the selfie file is gone from the cache directory.
 */
package com.sysavik.delivery.courier.schedule.domain.useCase

import com.sysavik.delivery.courier.schedule.ScheduleGraph
import com.sysavik.delivery.courier.schedule.domain.model.photoControl.ControlPhotoType
import java.io.File
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.PhotoStatus
import stubs.ShiftStatus
import stubs.StubServer

/** The main screen's cleanup of the control photos kept on the device (Sc13), over the stub backend. */
@RunWith(RobolectricTestRunner::class)
class CleanTmpPhotosUseCaseTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun `the running shift's photos and their records are removed from the device`() {
        StubServer.start().use { server ->
            val app = RuntimeEnvironment.getApplication()
            val graph = ScheduleGraph(server, app, folder.root)
            // 10 * 60_000L ms puts the slot start ten minutes ahead, and the shift is marked
            // CONFIRMED on the backend.
            val shift = graph.planSlot(Date(System.currentTimeMillis() + 10 * 60_000L)).apply { status = ShiftStatus.CONFIRMED }
            // A 67-byte file in the app cache, named after the shift id.
            val selfie = File(app.cacheDir, "selfie-${shift.id}.jpg").apply { writeBytes(byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 0xFF.toByte()) + ByteArray(64)) }
            runBlocking { graph.photos.uploadPhoto(selfie, ControlPhotoType.SELFIE, shift.id) }
            // Precondition: after the upload, exactly one photo record for the shift holds a uri.
            assertEquals(1, runBlocking { graph.photos.getPhotoControlItemsStatusList(shift.id) }.count { it.uri != null })
            // The photos passed and the courier is on the shift.
            shift.photos.values.forEach { it.status = PhotoStatus.VALID }
            shift.status = ShiftStatus.ON_SHIFT

            // The use case is invoked as a function once the backend has the photos valid and the
            // shift ON_SHIFT.
            runBlocking { CleanTmpPhotosUseCaseImpl(graph.active, graph.photos)() }

            assertTrue(runBlocking { graph.photos.getPhotoControlItemsStatusList(shift.id) }.isEmpty())
            assertTrue(!selfie.exists())
            // Closed inside use, so the database goes before the stub server does.
            graph.database.close()
        }
    }
}
