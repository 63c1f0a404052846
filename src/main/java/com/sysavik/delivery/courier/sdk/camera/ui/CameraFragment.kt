/*
 * Hosts a CameraX preview and binds three use cases to this fragment's lifecycle: live preview,
 * still capture and frame analysis. Once the view is laid out, setUpCamera fetches the process
 * camera provider asynchronously and passes it to onCameraProviderReceived. It then resolves the
 * requested lens and rebuilds and rebinds all three use cases. Frames from the FreezeAnalyzer are
 * shown in imageView through ShowCapturedImage, which hides the preview, and startCamera reverses
 * that swap. Other classes in the package read binding, imageCapture and cameraProvider directly.
 */
package com.sysavik.delivery.courier.sdk.camera.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.AspectRatioStrategy
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sysavik.delivery.courier.sdk.camera.databinding.FragmentCameraBinding
import com.sysavik.delivery.courier.sdk.camera.utils.FreezeAnalyzer
import com.sysavik.delivery.courier.sdk.logger.Logger
import java.io.File

class CameraFragment : Fragment() {

    private var _binding: FragmentCameraBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    internal val binding: FragmentCameraBinding
        get() = _binding!!

    /**
     * Holds a CameraSelector lens-facing constant. The default -1 matches no branch in
     * setUpCamera, so setup throws IllegalStateException unless this is set first.
     */
    internal var cameraSelector: Int = -1

    private var preview: Preview? = null

    internal var cameraProvider: ProcessCameraProvider? = null

    internal var imageCapture: ImageCapture? = null

    private var imageAnalysis: ImageAnalysis? = null

    internal var analyzer: FreezeAnalyzer? = null

    /**
     * Runs on the main thread each time setUpCamera obtains the provider, before the lens check
     * and binding.
     */
    internal var onCameraProviderReceived: (ProcessCameraProvider) -> Unit = {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentCameraBinding.inflate(inflater, container, false).apply {
            _binding = this
        }.root
    }

    override fun onDestroyView() {
        // Cleared so the binding and its views are not held past the view lifecycle.
        _binding = null
        super.onDestroyView()
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Posted so setup runs after the PreviewView is attached, since setUpCamera reads
        // previewView.display for the target rotation.
        binding.previewView.post {
            setUpCamera()
        }

        val context = requireContext()
        // Creates tmp_photo under the app's internal files directory; mkdir makes only this one
        // level.
        val folder = File("${context.filesDir}/tmp_photo")
        if (!folder.exists()) {
            folder.mkdir()
        }
    }

    /** Drops the frozen frame and shows the live preview again, rebinding the camera. */
    internal fun startCamera() {
        binding.imageView.visibility = View.GONE
        binding.previewView.visibility = View.VISIBLE
        setUpCamera()
    }

    @SuppressLint("UnsafeOptInUsageError")
    internal fun setUpCamera() {
        // The listener runs on the main executor, so the binding and view access below happen on
        // the UI thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
        cameraProviderFuture.addListener({
            val provider = cameraProviderFuture.get()
            cameraProvider = provider
            onCameraProviderReceived(provider)

            // Keeps the requested lens only if the device has that camera; otherwise the result is
            // null. Example: LENS_FACING_FRONT on a device with only a back camera gives null, and
            // the throw below fires with no fallback to the back lens.
            val selectedCameraSelector = when (cameraSelector) {
                CameraSelector.LENS_FACING_FRONT -> {
                    if (cameraProvider?.hasCamera(CameraSelector.DEFAULT_FRONT_CAMERA) == true) {
                        CameraSelector.LENS_FACING_FRONT
                    } else {
                        null
                    }
                }
                CameraSelector.LENS_FACING_BACK -> {
                    if (cameraProvider?.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA) == true) {
                        CameraSelector.LENS_FACING_BACK
                    } else {
                        null
                    }
                }
                else -> {
                    null
                }
            }

            when (selectedCameraSelector) {
                null -> {
                    throw IllegalStateException("Back and front camera are unavailable")
                }
                else -> {
                    // All three use cases get the display's current rotation, so capture and
                    // analysis frames match the preview orientation.
                    val rotation = binding.previewView.display.rotation
                    cameraProvider?.let { cameraProvider ->
                        // CameraSelector
                        val cameraSelector = CameraSelector.Builder()
                            .requireLensFacing(selectedCameraSelector)
                            .build()

                        // Preview
                        preview = Preview.Builder()
                            .setResolutionSelector(
                                ResolutionSelector.Builder()
                                    .setAspectRatioStrategy(AspectRatioStrategy.RATIO_4_3_FALLBACK_AUTO_STRATEGY)
                                    .setResolutionStrategy(ResolutionStrategy.HIGHEST_AVAILABLE_STRATEGY)
                                    .build()
                            )
                            .setTargetRotation(rotation)
                            .build()
                            .apply {
                                setSurfaceProvider(binding.previewView.surfaceProvider)
                            }

                        // ImageCapture
                        imageCapture = ImageCapture.Builder()
                            .setCaptureMode(ImageCapture.CAPTURE_MODE_ZERO_SHUTTER_LAG)
                            .setTargetRotation(rotation)
                            .setJpegQuality(CAPTURE_JPEG_QUALITY)
                            .build()

                        // ImageAnalysis
                        imageAnalysis = ImageAnalysis.Builder()
                            .setTargetRotation(rotation)
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build()
                            .apply {
                                // Shows the frozen frame in place of the preview
                                analyzer = FreezeAnalyzer { bitmap ->
                                    requireActivity().runOnUiThread(ShowCapturedImage(this@CameraFragment, bitmap))
                                }

                                // The analyzer runs on the main thread; with
                                // STRATEGY_KEEP_ONLY_LATEST, frames that arrive while it is busy
                                // are dropped and only the newest is delivered.
                                setAnalyzer(ContextCompat.getMainExecutor(requireContext()), analyzer!!)
                            }

                        // Prepare to Use
                        try {
                            // Unbinding first lets startCamera call setUpCamera again without the
                            // earlier use cases still holding the camera.
                            cameraProvider.unbindAll()
                            cameraProvider.bindToLifecycle(
                                this@CameraFragment,
                                cameraSelector,
                                preview,
                                imageCapture,
                                imageAnalysis,
                            )
                        } catch (exception: Exception) {
                            // Binding failures are logged and not rethrown, so the preview stays
                            // blank instead of crashing the app.
                            Logger.error("SysavikCourierLog", exception)
                        }
                    } ?: run {
                        throw IllegalStateException("Camera initialization failed")
                    }
                }
            }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    private companion object {
        /**
         * JPEG quality on the 1–100 scale that ImageCapture uses; 50 gives smaller files at the
         * cost of detail.
         */
        const val CAPTURE_JPEG_QUALITY = 50
    }
}
