/*
 * Builds the isobar vector layer for one section and completes the promise with it, or with null.
 * The file is read on the IO dispatcher, loading-state changes run on the main dispatcher, and in
 * the success path the promise is completed last, after the section is marked loaded.
 */
package de.weldaro.ixvilin

import android.content.Context
import androidx.lifecycle.lifecycleScope
import com.snapchat.djinni.Promise
import de.weldaro.ixvilin.map.LocalDataProvider
import de.weldaro.ixvilin.map.MapLayer
import io.ralmetra.layer.animation.animation.AnimationRange
import io.ralmetra.mapscore.shared.map.layers.tiled.vector.Tiled2dMapVectorLayerLocalDataProviderInterface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import de.weldaro.ixvilin.util.ThemeUtil

internal suspend fun loadVectorLayerProvider(
    fragment: TheNewAnimationFragment,
    sectionKey: String,
    promise: Promise<Tiled2dMapVectorLayerLocalDataProviderInterface>,
    label: String,
) {
    val context = fragment.context
    val overviewModel = fragment.overviewModel
    val isobarsData = overviewModel?.isobarsData
    // A missing link anywhere in this chain yields a null path.
    val filePath = isobarsData?.files?.get(sectionKey)?.file

    if (context == null || filePath == null) {
        promise.setValue(null)
        withContext(Dispatchers.Main) {
            providerFallback(fragment, label)
        }
        return
    }

    // Blocks until the file content has been read on the IO dispatcher
    val providerData = runBlocking(Dispatchers.IO) {
        fetchLocalProvider(context, filePath)
    }
    // Null file content gives a null layer, which providerLayer answers by refreshing the toolbar.
    val vectorLayer = providerData?.let {
        LocalDataProvider(
            context,
            ThemeUtil.isDarkMode(context),
            fragment.lifecycleScope,
            MapLayer.ISOBAREN,
            it,
        )
    }

    withContext(Dispatchers.Main) {
        providerLayer(fragment, label, vectorLayer)
    }

    // The !! holds because a non-null layer implies a non-null path, which could only come from
    // isobarsData.
    if (vectorLayer != null) {
        fragment.overviewModel?.setLoaded(
            sectionKey,
            arrayListOf(AnimationRange(isobarsData!!.start, isobarsData.end)),
        )
    }
    promise.setValue(vectorLayer)
}
