/*
 * Shows one image, given by the "IMG_URL" intent extra, full screen with zoom, plus reload, back
 * and an optional share button. In onCreate the activity builds a Coil image loader, hands it to
 * the view model's interactor together with local and network data sources, and subscribes to the
 * view model's channels and state flows in the lifecycle coroutine scope before starting the
 * download. Loaded URIs show the image, error events switch to an error view or a toast, the
 * loading flow drives the progress bar, and a true back state finishes the activity. With no URL
 * the activity finishes at once, and onDestroy shuts the loader down only if it was created.
 */
package ru.weldalix.chat.chatsdk.activity

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.coroutineScope

import coil.ImageLoader

import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.sysavik.delivery.courier.R

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

import ru.weldalix.chat.chatsdk.datasources.ImageViewerLocalDataSource
import ru.weldalix.chat.chatsdk.datasources.ImageViewerNetworkDataSource
import ru.weldalix.chat.chatsdk.di.ImageLoaderFactory
import ru.weldalix.chat.chatsdk.interactors.ImageViewerInteractor
import ru.weldalix.chat.chatsdk.viewmodels.ImageViewerError
import ru.weldalix.chat.chatsdk.viewmodels.ImageViewerViewModel

class ImageViewerActivity : AppCompatActivity() {

    private lateinit var imageView: SubsamplingScaleImageView
    private lateinit var progressBar: ContentLoadingProgressBar
    private lateinit var errorView: ViewGroup
    private lateinit var reloadImageButton: Button
    private lateinit var viewModel: ImageViewerViewModel
    private lateinit var coilImageLoader: ImageLoader
    private lateinit var shareTitleText: String
    private lateinit var imageErrorText: String
    private lateinit var backButton: View
    /**
     * Nullable because the button exists only when the theme allows sharing; every later use goes
     * through a safe call.
     */
    private var shareButton: ImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.nchat_activity_image_viewer)
        shareTitleText = getString(R.string.nchat_image_share_request_title)
        imageErrorText = getString(R.string.nchat_image_share_error)

        imageView = requireViewById(R.id.image)
        progressBar = requireViewById(R.id.progress_bar)
        errorView = requireViewById(R.id.error_view)
        reloadImageButton = requireViewById(R.id.reload_image)
        backButton = requireViewById(R.id.back_button)

        // Sharing is enabled unless the theme attribute explicitly turns it off
        val value = TypedValue()
        // An absent attribute makes resolveAttribute return false, so the button is shown; a
        // resolved boolean false gives data 0, which skips inflation.
        if (!theme.resolveAttribute(R.attr.nchat_image_viewer_sharing_enable, value, true) ||
            value.data != 0) {
            // Inflating the stub replaces it with its layout, and the cast requires that layout's
            // root to be an ImageView.
            shareButton = requireViewById<ViewStub>(R.id.share_button_stub).inflate() as ImageView
        }

        // Lets the content draw behind a translucent status bar while keeping the layout insets
        // stable.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.setFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
        )

        imageView.isZoomEnabled = true

        val parameters = intent.extras
        val imageUrl = parameters?.getString("IMG_URL")
        // If this check fails, viewModel and coilImageLoader stay uninitialized, which is why
        // onDestroy guards the loader.
        if (imageUrl != null && parameters != null) {
            coilImageLoader = ImageLoaderFactory(this).create()
            // The provider can hand back an existing view model, but the interactor is replaced on
            // every onCreate, so it always holds this activity and this loader.
            viewModel = ViewModelProvider(
                this,
                ViewModelProvider.AndroidViewModelFactory(applicationContext as Application)
            ).get(ImageViewerViewModel::class.java).apply {
                imageViewerInteractor = ImageViewerInteractor(
                    this@ImageViewerActivity,
                    ImageViewerLocalDataSource(this@ImageViewerActivity),
                    ImageViewerNetworkDataSource(
                        this@ImageViewerActivity,
                        coilImageLoader
                    )
                )
            }
            shareButton?.setOnClickListener {
                viewModel.shareImage(imageUrl)
            }
            backButton.setOnClickListener {
                // Finishing happens in the backButtonStateFlow collector below, not here.
                viewModel.backButtonStateFlow.tryEmit(true)
            }
            reloadImageButton.setOnClickListener {
                viewModel.startDownloadImage(imageUrl)
            }

            // Each channel element reaches one collector; these collectors stop when the lifecycle
            // scope is cancelled on destroy.
            viewModel.imageLoadedChannel.receiveAsFlow().onEach { imageUri ->
                errorView.isVisible = false
                imageView.isVisible = true
                shareButton?.isVisible = true
                imageView.setImage(ImageSource.uri(imageUri))
            }.launchIn(lifecycle.coroutineScope)

            viewModel.imageSharedChannel.receiveAsFlow().onEach { uri ->
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "image/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                    // Lets the receiving app read the content URI without holding its own
                    // permission.
                    flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                val shareIntent = Intent.createChooser(intent, shareTitleText)
                startActivity(shareIntent)
            }.launchIn(lifecycle.coroutineScope)

            viewModel.imageErrorChannel.receiveAsFlow().onEach { error ->
                when (error) {
                    // Hides the image and share button and shows the error view, whose reload
                    // button restarts the download.
                    ImageViewerError.DownloadImageError -> {
                        imageView.isVisible = false
                        shareButton?.isVisible = false
                        errorView.isVisible = true
                    }
                    ImageViewerError.ShareImageError -> {
                        Toast.makeText(
                            this@ImageViewerActivity, imageErrorText, Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }.launchIn(lifecycle.coroutineScope)

            // A true value also hides a previous error view, so a reload starts from a clean
            // screen. ContentLoadingProgressBar may delay show and hide to avoid flicker.
            viewModel.loadingStateFlow.onEach {
                if (it) {
                    errorView.isVisible = false
                    progressBar.show()
                } else {
                    progressBar.hide()
                }
            }.launchIn(lifecycle.coroutineScope)

            viewModel.backButtonStateFlow.onEach {
                if (it) {
                    finish()
                }
            }.launchIn(lifecycle.coroutineScope)

            // Runs after all collectors are launched, so the first loading, image and error events
            // have a subscriber.
            viewModel.startDownloadImage(imageUrl)
        } else {
            finish()
        }
    }

    /**
     * Shutting the loader down here releases the resources of the loader created in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        // The loader is only created when an image URL was passed in
        if (!::coilImageLoader.isInitialized) return
        coilImageLoader.let {
            // Runs once even if called again: cancels the loader's requests, unregisters its
            // system callbacks and clears the memory cache.
            it.shutdown()
        }
    }
}
