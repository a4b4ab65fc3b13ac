/*
 * Abstract callback receiving a position and the click results for it.
 */
package de.weldaro.ixvilin.shared.prognosegraph

abstract class PrognoseGraphListener {
    abstract fun onDataChanged(x: Float, y: Float, results: java.util.ArrayList<PrognoseGraphClickResult>)
}
