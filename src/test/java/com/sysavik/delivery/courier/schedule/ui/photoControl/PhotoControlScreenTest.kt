package com.sysavik.delivery.courier.schedule.ui.photoControl

import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.util.Size
import androidx.camera.core.CameraState
import androidx.test.core.app.ApplicationProvider
import com.sysavik.delivery.courier.ActivityCImpl
import com.sysavik.delivery.courier.R
import com.sysavik.delivery.courier.SysavikCourierApplication
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys.CreateControlPhotoScreen
import com.sysavik.delivery.courier.schedule.ui.core.navigation.ScheduleScreenNavKeys.PhotoControlScreen
import com.sysavik.delivery.courier.sdk.camera.ui.CameraWrapper
import com.sysavik.delivery.courier.testing.awaitUntil
import com.sysavik.delivery.courier.testing.startSignedIn
import com.sysavik.delivery.courier.testing.tap
import com.sysavik.delivery.courier.testing.texts
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import stubs.StubServer
import com.sysavik.delivery.courier.testing.pushTheShiftStart
import com.sysavik.delivery.courier.testing.confirmAShiftBeginningNow

/**
 * Photo control from the start: a confirmed shift beginning now whose photos the backend still
 * awaits. «Начать смену» opens the photo control with the button waiting for the photos and a
 * «Сделать фото» tile for each; a tile opens the camera screen for its photo on the main route,
 * which opens the device's back camera (the host has none: the test gives it one).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoControlScreenTest {

    @Test
    fun startingAShiftThatAwaitsPhotosOpensThePhotoControlAndATileOpensTheCamera() = StubServer.start().use { server ->
        val app = ApplicationProvider.getApplicationContext<SysavikCourierApplication>()
        addBackCamera()
        val shift = confirmAShiftBeginningNow(server)

        val activity = startSignedIn(server)
        val decor = activity.window.decorView
        val main = (activity.generatedComponent() as ActivityCImpl).activityRetainedCImpl.provideCourierMainRouteNavigatorProvider.get()
        awaitUntil { "Профиль" in texts(decor) }
        pushTheShiftStart(server)
        awaitUntil { app.getString(R.string.take_shift__button) in texts(decor) }
        tap(decor, app.getString(R.string.take_shift__button))

        val takePhoto = app.getString(R.string.photo_control__take_photo_button)
        awaitUntil { main.backStack.last() is PhotoControlScreen && texts(decor).count { it == takePhoto } == 2 }
        awaitUntil { app.getString(R.string.photo_control__waiting_photo) in texts(decor) }
        tap(decor, takePhoto)
        awaitUntil { app.getString(R.string.photo_control__thermal_bag_camera_title) in texts(decor) }
        assertEquals(CreateControlPhotoScreen(shift.id, "thermal_bag"), main.backStack.last())
        // CameraX comes up on its own threads and finds the back camera: the use cases are bound
        // and the camera opening; the screen stays up as the main looper runs on.
        awaitUntil {
            val camera = CameraWrapper.cameraFragment
            val provider = camera?.cameraProvider
            provider != null && camera.imageCapture?.let(provider::isBound) == true &&
                provider.availableCameraInfos.single().cameraState.value?.type in listOf(CameraState.Type.OPENING, CameraState.Type.OPEN)
        }
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS)
            Thread.sleep(50)
        }
        assertTrue(app.getString(R.string.photo_control__thermal_bag_camera_title) in texts(decor))
        assertEquals(CreateControlPhotoScreen(shift.id, "thermal_bag"), main.backStack.last())
    }

    private fun addBackCamera() {
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
            set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, Rect(0, 0, 1920, 1440))
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES, intArrayOf(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE))
            set(
                CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().apply {
                    // formats as the HAL names them: JPEG is a BLOB (0x21)
                    for (format in listOf(ImageFormat.PRIVATE, ImageFormat.YUV_420_888, 0x21)) {
                        addOutputSize(format, Size(1920, 1440))
                        addOutputSize(format, Size(640, 480))
                    }
                }.build(),
            )
        }
        val cameras = ApplicationProvider.getApplicationContext<SysavikCourierApplication>().getSystemService(CameraManager::class.java)
        shadowOf(cameras).addCamera("0", characteristics)
    }
}
