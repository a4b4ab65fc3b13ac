/*
 * Shows one crowdsourcing report's photo and its like count inside a ConstraintLayout. bindReport
 * clears what the previous report left behind, then either decodes a stored file for an own
 * report, loads the medium remote image over a blur-hash placeholder, or hides the whole view. A
 * failed remote load falls back to the placeholder and registers one connectivity callback that
 * reloads once a network appears. imageJob, networkCallback, the image view's tag and imagePath
 * carry state across binds, and each bind resets them before starting new work. Own reports get a
 * plain count; other reports get a toggleable like button whose count is recomputed from a base
 * captured at bind time.
 */
package de.weldaro.ixvilin.views.crowdsourcing

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ListItemBinding2
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.db.StorageManager
import de.weldaro.ixvilin.shared.crowdsourcing.CrowdsourcingMeldung
import de.weldaro.ixvilin.util.FilterDefaults
import de.weldaro.ixvilin.util.NetworkModePrefs
import http.HttpRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.loader.ImageLoader
import app.loader.ImageRequest
import java.io.File
import java.io.FileInputStream

/**
 * UI for showing a Crowdsourcing Report (Mitmach) image
 */
class CrowdsourcingPhotoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent; every image, count and button accessed below comes from
     * this binding.
     */
    private val binding = ListItemBinding2.inflate(LayoutInflater.from(context), this)

    private val storageManager = StorageManager.getInstance(context)

    /**
     * Receives imagePath and imageUrl as they stand at click time, so either may still be null.
     */
    private var imageClickListener: ((imageFilePath: String?, imageUrl: String?) -> Unit)? = null
    private var likeButtonClickListener: ((reportId: Long, isLike: Boolean) -> Unit)? = null

    /**
     * Filled by a local decode or by a successful remote load, and cleared on every bind.
     */
    private var imagePath: String? = null
    private var imageUrl: String? = null

    /**
     * Holds the local-decode or blur-hash job so the next bind can cancel it.
     */
    private var imageJob: Job? = null
    /**
     * At most one callback is kept registered; onAvailable compares against this field by
     * identity.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Decodes on the IO dispatcher and posts the bitmap to the main thread; imagePath is recorded
     * before decoding, and an undecodable file gives a null bitmap, which clears the image.
     */
    private fun loadLocalImage(coroutineScope: CoroutineScope, imageFile: File): Job =
        coroutineScope.launch(Dispatchers.IO) {
            this@CrowdsourcingPhotoView.imagePath = imageFile.path

            FileInputStream(imageFile.path).use {
                val bitmap = BitmapFactory.decodeStream(it)

                withContext(Dispatchers.Main) {
                    binding.leadingIcon.setImageBitmap(bitmap)
                }
            }
        }

    private fun loadRemoteImage(
        coroutineScope: CoroutineScope,
        imageUrl: String,
        blurHash: String?,
        blurHashWidth: Int,
        blurHashHeight: Int
    ) {
        // Blur Hash
        var blurHashBitmap: Bitmap? = null
        // Decoded off the main thread; the result is kept in a local variable so the error
        // callback can reuse it.
        val blurHashJob = coroutineScope.launch(Dispatchers.Default) {
            blurHashBitmap =
                FilterDefaults.decodeBlurHash(blurHash, blurHashWidth, blurHashHeight)

            withContext(Dispatchers.Main) {
                binding.leadingIcon.setImageBitmap(blurHashBitmap)
            }
        }
        // Stored so a rebind can cancel the placeholder before it is drawn.
        imageJob = blurHashJob

        // The actual image
        val imageRequest = ImageRequest(HttpRequest(imageUrl))

        // A fresh loader per bind; the retry in waitForConnectivity reuses this same loader and
        // request.
        val imageLoader = ImageLoader<ImageRequest>()
        imageLoader.setErrorCallback {
            // Fall back to the blur hash once it is decoded, then retry when the network returns
            coroutineScope.launch {
                // Joining guarantees blurHashBitmap has its final value before it is checked.
                blurHashJob.join()
                // Cancelled by a rebind or by the loaded image: nothing is left to fall back to.
                if (blurHashJob.isCancelled) return@launch
                withContext(Dispatchers.Main) {
                    // Without a decodable blur hash there is nothing to show, so the row is
                    // hidden.
                    if (blurHashBitmap == null) {
                        binding.root.visibility = View.GONE
                    } else {
                        binding.leadingIcon.setImageBitmap(blurHashBitmap)
                    }
                }
            }
            // Registered whether or not a placeholder exists.
            waitForConnectivity(imageRequest, imageLoader)
        }
        // Cancelling stops a still-running placeholder decode from overwriting the real image.
        imageLoader.setSuccessCallback { _, _ ->
            blurHashJob.cancel()
            // From now on a click reports the cached file instead of null.
            imagePath = imageRequest.localFile.path
        }
        imageLoader.load(imageRequest, binding.leadingIcon)
    }

    private fun waitForConnectivity(
        imageRequest: ImageRequest,
        imageLoader: ImageLoader<ImageRequest>
    ) {
        // Enqueue a network callback only if the network has not been connected
        val ctx = binding.root.context
        // When a network is already up, no retry is registered and the failed load stays failed.
        if (!NetworkModePrefs.isNetworkConnected(ctx)) {
            val connectivityManager =
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Drops any earlier callback so only one is ever registered.
            releaseNetworkCallback()
            val callback = object : ConnectivityManager.NetworkCallback() {
                // Unregisters itself on the first available network, then starts one load; both
                // on the main thread, where a rebind releases it.
                override fun onAvailable(network: Network) {
                    Handler(Looper.getMainLooper()).post {
                        // Ignores a callback that was released or replaced before this post ran.
                        if (networkCallback !== this) return@post
                        releaseNetworkCallback()
                        imageLoader.load(imageRequest, binding.leadingIcon)
                    }
                }
            }
            networkCallback = callback
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder()
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(),
                callback
            )
        }
    }

    /**
     * A no-op when nothing is registered; the field is always cleared.
     */
    private fun releaseNetworkCallback() {
        networkCallback?.let {
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
                .unregisterNetworkCallback(it)
        }
        networkCallback = null
    }

    /**
     * Clears the image, both count texts and the like icon only; it neither cancels loads nor
     * restores visibility, which bindReport does.
     */
    fun reset() {
        binding.leadingIcon.setImageResource(0)
        binding.includedRow.titleText.text = null
        binding.itemTitle.text = null
        binding.closeButton.setImageResource(R.drawable.dwd_custom_jack_like)
    }

    /**
     * Set the view for a crowdsourcing report list item.
     */
    fun bindReport(
        report: CrowdsourcingMeldung,
        coroutineScope: CoroutineScope,
        forceOwnLikeStyle: Boolean = false
    ) {
        // A previous bind may have hidden the view.
        binding.root.visibility = View.VISIBLE // ensure the view is visible

        // The earlier report's loads are stopped (a remote one by clearing the ImageLoader's tag),
        // so none of them sets its image or path on this report.
        imageJob?.cancel()
        imageJob = null
        releaseNetworkCallback()
        binding.leadingIcon.tag = null
        imagePath = null

        // Stored even for own reports, so the click listener always receives the report's URL.
        imageUrl = report.imageUrl

        when {
            // local images (from the report context)
            report.isOwn -> {
                // Own reports are looked up in both stores; a user report image wins over a
                // milezo report image.
                val ownUserReport =
                    storageManager.allOwnUserReports.find { it.meldungId == report.meldungId }
                // Both lookups scan every own report by meldungId.
                val ownSolvotiaReport =
                    storageManager.allOwnSolvotiaReports.find { it.meldungId == report.meldungId }

                val localUserImage = ownUserReport?.userReportImageFile
                val localSolvotiaImage = ownSolvotiaReport?.userReportImageFile

                when {
                    localUserImage != null -> imageJob = loadLocalImage(coroutineScope, localUserImage)
                    localSolvotiaImage != null -> imageJob = loadLocalImage(
                        coroutineScope,
                        localSolvotiaImage
                    )

                    else -> binding.root.visibility =
                        View.GONE // If we have no picture, we don't need to show anything.
                }
            }
            // remote images
            report.imageMediumUrl != null && report.imageMediumUrl.isNotBlank() && report.imageThumbWidth > 0 && report.imageThumbHeight > 0 ->
                loadRemoteImage(
                    coroutineScope,
                    report.imageMediumUrl,
                    report.blurHash,
                    report.imageThumbWidth,
                    report.imageThumbHeight
                )
            // no image, no view
            else -> binding.root.visibility = View.GONE
        }

        // Own reports, or callers forcing it, get a read-only count; all others get the like
        // button.
        if (report.isOwn || forceOwnLikeStyle)
            setOwnLikeCount(report.likeCount)
        else
            bindLikeButton(report.meldungId, report.likeCount)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Image taps go through notifyImageClick so the current path and URL are reported.
        binding.leadingIcon.setOnClickListener { notifyImageClick() }

        // The layout preview gets a placeholder icon and a sample count.
        if (isInEditMode) {
            binding.leadingIcon.setImageResource(R.drawable.dwd_custom_jack_informative)
            setOwnLikeCount(100)
        }
    }

    fun setOnImageClickListener(listener: (imageFilePath: String?, imageUrl: String?) -> Unit) {
        imageClickListener = listener
    }

    fun setOnLikeButtonClickListener(listener: (reportId: Long, isLike: Boolean) -> Unit) {
        likeButtonClickListener = listener
    }

    /**
     * Yields null when no listener is set.
     */
    fun notifyImageClick() = imageClickListener?.invoke(imagePath, imageUrl)

    /**
     * Swaps the read-only count row for the interactive like container.
     */
    private fun bindLikeButton(reportId: Long, reportLikeCount: Int) {
        binding.includedRow.rootView.visibility = View.GONE
        binding.itemContainer.visibility = View.VISIBLE

        val reportWasLikedByUser = storageManager.hasLikedReport(reportId)
        // Local like adjustments for this report, defaulting to 0 when none are stored.
        val userLikeAlert = storageManager.likeCountChanges[reportId] ?: 0

        // Guarantees a liked report shows at least 1: count 0, change 0, liked gives max(0, 1) =
        // 1; count 3, change 1 gives 4.
        val totalReportLikeCount = maxOf(
            reportLikeCount + userLikeAlert,
            (if (reportWasLikedByUser) 1 else 0)
        )

        updateLikeButton(reportWasLikedByUser, totalReportLikeCount)
        // The selected state is what onLikeButtonClick toggles.
        binding.closeButton.isSelected = reportWasLikedByUser

        // Taps on the container are routed through the button's own listener.
        binding.itemContainer.setOnClickListener { onLikeClicked() }
        // The shown count without the user's own like is captured here, so later toggles compute
        // from it.
        val baseLikeCount = totalReportLikeCount - (if (reportWasLikedByUser) 1 else 0)
        // Example: total 5 while liked gives a base of 4.
        binding.closeButton.setOnClickListener { onLikeButtonClick(reportId, baseLikeCount) }
    }

    /**
     * Only the icon and count text change here; the selected state is set by the callers.
     */
    private fun updateLikeButton(isLiked: Boolean, totalReportLikeCount: Int) {
        val icon =
            if (isLiked) R.drawable.dwd_custom_jack_like_selector else R.drawable.dwd_custom_jack_like

        binding.closeButton.setImageResource(icon)
        binding.itemTitle.let {
            it.text = totalReportLikeCount.toString()
        }
    }

    /**
     * Shows the count without any like controls.
     */
    private fun setOwnLikeCount(reportLikeCount: Int) {
        binding.includedRow.rootView.visibility = View.VISIBLE
        binding.itemContainer.visibility = View.GONE

        binding.includedRow.titleText.let {
            it.text = reportLikeCount.toString()
        }
    }

    /**
     * Runs whatever listener bindLikeButton set; before a bind the button has none and nothing
     * happens.
     */
    fun onLikeClicked() = binding.closeButton.performClick()

    fun onLikeButtonClick(reportId: Long, reportLikeCount: Int) {
        // The selection flips first, so the listener receives the new like state.
        val newSelection = !binding.closeButton.isSelected
        binding.closeButton.isSelected = newSelection
        likeButtonClickListener?.invoke(reportId, newSelection)

        // Recomputed from the bound count without the user's like, not the displayed one, so
        // toggling back and forth never drifts. Example: count 4 -> liked shows 5, unliked shows 4.
        updateLikeButton(
            newSelection,
            maxOf((if (newSelection) 1 else 0), reportLikeCount + (if (newSelection) 1 else 0))
        )
    }
}
