/*
 * Runs the photo control status DAO against an in-memory Room database, with a fresh database for
 * each test: setUp builds it and takes the DAO, and tearDown closes it. The tests check that
 * separate update calls build up a single row per type and shift, and that deleting by shift id
 * removes only the listed shifts.
 */
package com.sysavik.delivery.courier.schedule.local.dao

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.sysavik.delivery.courier.schedule.local.database.ScheduleDatabase
import com.sysavik.delivery.courier.schedule.local.model.PhotoControlShiftId
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PhotoControlStatusDaoTest {

    private lateinit var db: ScheduleDatabase
    private lateinit var dao: PhotoControlStatusDao

    @Before
    fun setUp() {
        // Main-thread queries are allowed because Robolectric runs the test, and so the
        // runBlocking calls, on the main thread.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ScheduleDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        dao = db.photoControlStatusDao()
    }

    @After
    fun tearDown() = db.close()

    @Test
    fun updatesCreateTheRowAndKeepTheOtherColumns() = runBlocking {
        dao.updateValidationStatus("selfie", 7L, "not_valid", "blurred")
        // Written after the validation update; the row must still hold that update's status and
        // error alongside the new uri and timestamp.
        dao.updateUploadStatus("selfie", 7L, "file:/tmp/a.jpg", "{\"type\":\"progress\"}", 100L)

        val row = dao.getStatusByTypeAndShiftId("selfie", 7L)!!
        // The row id joins the type and the shift id with a colon: "selfie" and 7 give "selfie:7".
        assertEquals("selfie:7", row.id)
        assertEquals("not_valid", row.validationStatus)
        assertEquals("blurred", row.validationError)
        assertEquals("file:/tmp/a.jpg", row.uri)
        assertEquals(100L, row.uploadTimestamp)
        // first() takes the flow's current list for shift 7, which must be exactly this one row.
        assertEquals(listOf(row), dao.subscribeOnStatusesTransaction(7L).first())
    }

    @Test
    fun deleteByShiftIdRemovesOnlyThatShift() = runBlocking {
        dao.updateUri("file:/tmp/a.jpg", "selfie", 7L)
        dao.updateUri("file:/tmp/b.jpg", "selfie", 8L)

        // Shift ids are passed wrapped in PhotoControlShiftId, as an array.
        dao.deleteByShiftId(arrayOf(PhotoControlShiftId(7L)))

        assertNull(dao.getStatusByTypeAndShiftId("selfie", 7L))
        assertTrue(dao.getStatusByShiftId(8L).single().uri == "file:/tmp/b.jpg")
    }
}
