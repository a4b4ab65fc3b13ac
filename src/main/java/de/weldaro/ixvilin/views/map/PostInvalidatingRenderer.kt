/*
 * Sends texture-loader invalidations to the map view through postInvalidate, which can be called
 * from any thread.
 */
package de.weldaro.ixvilin.views.map

import android.content.Context

import app.render.MapTextureLoader

class PostInvalidatingRenderer constructor(context: Context, private val mapView: LegacyMapView) : MapTextureLoader(context) {
    override fun invalidate() {
        mapView.postInvalidate()
    }
}
