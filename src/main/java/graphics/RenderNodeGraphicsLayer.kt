/*
 * Wraps an android.view.RenderNode as a GraphicsLayerImpl. Transform setters keep each value in a
 * backing field and write it through to the node. Clipping and compositing are derived from
 * several flags and pushed to the node only when the derived result changes. Usual order:
 * setPosition sets bounds and size, record fills the display list through the shared canvas holder
 * and draw scope, and draw emits the node into a display-list canvas. The companion holds
 * process-wide flags for first construction and load failure.
 */
package graphics

import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.Paint
import android.os.Build
import android.view.DisplayListCanvas
import android.view.RenderNode
import android.view.View
import androidx.compose.ui.unit.LayoutDirection
import drawing.BlendMode
import drawing.Color
import drawing.ColorFilter
import drawing.ColorFilterState
import drawing.ImageLoaderTask
import drawing.RenderEffect
import drawing.TimeChangedRunnable
import drawing.nativeCanvas
import drawscope.CanvasDrawScope
import drawscope.DrawScope
import geometry.Offset
import geometry.isUnspecified
import java.util.concurrent.atomic.AtomicBoolean
import unit.Density
import unit.IntSize
import unit.toSize

/**
 * [GraphicsLayerImpl] implementation which delegates commands to a [android.view.RenderNode].
 */
internal class RenderNodeGraphicsLayer(
    ownerView: View,
    private val ownerId: Long,
    private val canvasHolder: ImageLoaderTask = ImageLoaderTask(),
    private val canvasDrawScope: CanvasDrawScope = CanvasDrawScope()
) : GraphicsLayerImpl {

    /**
     * One node per layer; every property setter below writes to this node.
     */
    private val renderNode: RenderNode = RenderNode.create("Compose", ownerView)

    init {
        // Exercise the RenderNode API once per process
        if (sFirstInit.getAndSet(false)) {
            renderNode.scaleX = renderNode.scaleX
            renderNode.scaleY = renderNode.scaleY
            renderNode.translationX = renderNode.translationX
            renderNode.translationY = renderNode.translationY
            renderNode.elevation = renderNode.elevation
            renderNode.rotation = renderNode.rotation
            renderNode.rotationX = renderNode.rotationX
            renderNode.rotationY = renderNode.rotationY
            renderNode.cameraDistance = renderNode.cameraDistance;
            renderNode.pivotX = renderNode.pivotX
            renderNode.pivotY = renderNode.pivotY
            renderNode.setClipToOutline(renderNode.clipToOutline)
            renderNode.setClipToBounds(false)
            renderNode.alpha = renderNode.alpha
            renderNode.isValid
            renderNode.setLeftTopRightBottom(0, 0, 0, 0)
            renderNode.offsetLeftAndRight(0)
            renderNode.offsetTopAndBottom(0)

            applyShadowColors(renderNode)
            discardDisplayList()
            renderNode.setLayerType(View.LAYER_TYPE_NONE)
            renderNode.setHasOverlappingRendering(renderNode.hasOverlappingRendering())
        }
        // Checked after the warm-up block, so once the flag is set, every later construction
        // throws NoClassDefFoundError.
        if (sLoadFailed) {
            throw NoClassDefFoundError()
        }
        // Each layer starts with bounds clipping off and Auto compositing, matching the initial
        // clipRequested and compositingStrategy values.
        renderNode.setClipToBounds(false)
        applyCompositingStrategy(CompositingStrategy.Auto)
    }

    override fun setOutline(outline: Outline?, outlineSize: Long) {
        // Kept so record can size its canvas to cover the outline when the outline is larger than
        // the layer.
        this.outlineSize = outlineSize
        renderNode.setOutline(outline)
        hasOutline = outline != null
        updateClipFlags()
    }

    /**
     * clipRequested holds what callers asked for, while the applied flags track what was last sent
     * to the node, so updateClipFlags skips redundant node calls.
     */
    private var clipRequested = false
    private var appliedClipToBounds = false
    private var appliedClipToOutline = false
    private var hasOutline = false

    override var clipToBounds: Boolean
        get() = clipRequested
        set(value) {
            clipRequested = value
            updateClipFlags()
        }

    /**
     * A requested clip goes to the outline when one exists, otherwise to the bounds, and never to
     * both. For example, clipRequested true with an outline gives outline clipping on and bounds
     * clipping off; clearing the outline swaps them.
     */
    private fun updateClipFlags() {
        val clipToBounds = clipRequested && !hasOutline
        val clipToOutline = clipRequested && hasOutline
        if (clipToBounds != appliedClipToBounds) {
            appliedClipToBounds = clipToBounds
            renderNode.setClipToBounds(clipToBounds)
        }
        if (clipToOutline != appliedClipToOutline) {
            appliedClipToOutline = clipToOutline
            renderNode.setClipToOutline(clipToOutline)
        }
    }

    private var layerPaint: Paint? = null

    /**
     * Offscreen uses a hardware layer. ModulateAlpha and every other value use no layer and differ
     * only in overlapping rendering, which ModulateAlpha turns off, so unknown values behave like
     * Auto.
     */
    private fun applyCompositingStrategy(strategy: Int) {
        when (strategy) {
            CompositingStrategy.Offscreen -> {
                renderNode.setLayerType(View.LAYER_TYPE_HARDWARE)
                renderNode.setLayerPaint(layerPaint)
                renderNode.setHasOverlappingRendering(true)
            }
            CompositingStrategy.ModulateAlpha -> {
                renderNode.setLayerType(View.LAYER_TYPE_NONE)
                renderNode.setLayerPaint(layerPaint)
                renderNode.setHasOverlappingRendering(false)
            }
            else -> {
                renderNode.setLayerType(View.LAYER_TYPE_NONE)
                renderNode.setLayerPaint(layerPaint)
                renderNode.setHasOverlappingRendering(true)
            }
        }
    }

    private var size: Long = IntSize.Zero
    private var outlineSize: Long = IntSize.Zero

    private var pivot: Long = Offset.Unspecified
    /**
     * Decides whether setPosition re-centres the pivot when the size changes.
     */
    private var pivotAtCenter = true

    /**
     * Each transform property keeps its value for the getter and writes it straight to the node.
     */
    override var scaleX: Float = 1f
        set(value) {
            field = value
            renderNode.scaleX = value
        }
    override var scaleY: Float = 1f
        set(value) {
            field = value
            renderNode.scaleY = value
        }
    override var translationX: Float = 0f
        set(value) {
            field = value
            renderNode.translationX = value
        }
    override var translationY: Float = 0f
        set(value) {
            field = value
            renderNode.translationY = value
        }
    override var elevation: Float = 0f
        set(value) {
            field = value
            renderNode.elevation = value
        }
    override var rotationX: Float = 0f
        set(value) {
            field = value
            renderNode.rotationX = value
        }
    override var rotationY: Float = 0f
        set(value) {
            field = value
            renderNode.rotationY = value
        }
    override var rotationZ: Float = 0f
        set(value) {
            field = value
            renderNode.rotation = value
        }
    override var alpha: Float = 1f
        set(value) {
            field = value
            renderNode.alpha = value
        }

    private fun applyShadowColors(renderNode: RenderNode) {
        // On API 28 and above, each shadow color is read and written back unchanged; below that,
        // nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            LayoutRefreshTask.setAmbientShadowColor(
                renderNode,
                LayoutRefreshTask.getAmbientShadowColor(renderNode)
            )
            LayoutRefreshTask.setSpotShadowColor(
                renderNode,
                LayoutRefreshTask.getSpotShadowColor(renderNode)
            )
        }
    }

    private var matrix: Matrix? = null

    override fun getMatrixValue(): Matrix {
        // Allocated once and reused, so every caller gets the same Matrix, overwritten on each
        // call.
        val matrix = this.matrix ?: Matrix().also { this.matrix = it }
        renderNode.getMatrix(matrix)
        return matrix
    }

    private var compositingStrategy = CompositingStrategy.Auto

    override var compositingStrategyValue: Int
        get() = compositingStrategy
        set(strategy) {
            // Goes through updateLayerType, so a blend mode or color filter can still force
            // Offscreen whatever strategy is stored.
            compositingStrategy = strategy
            updateLayerType()
        }

    override var ambientShadowColorValue: Long = Color.Black
        set(value) {
            // Below API 28 the value is dropped and the field stays Color.Black; the same holds
            // for the spot color below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                field = value
                LayoutRefreshTask.setAmbientShadowColor(
                    renderNode, ColorFilterState.fromColor(value)
                )
            }
        }

    override var spotShadowColorValue: Long = Color.Black
        set(value) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                field = value
                LayoutRefreshTask.setSpotShadowColor(
                    renderNode, ColorFilterState.fromColor(value)
                )
            }
        }

    private var visible = true

    override fun setVisible(value: Boolean) {
        visible = value
    }

    private var colorFilter: ColorFilter? = null

    override val colorFilterValue: ColorFilter?
        get() = colorFilter

    override var renderEffectValue: RenderEffect?
        get() = null
        set(value) {}

    override var cameraDistance: Float = 8f
        set(value) {
            field = value
            // The node receives the negated value. For example, setting 8 stores 8 for the getter
            // and gives the node -8.
            renderNode.cameraDistance = -value
        }

    private fun requiresLayer(): Boolean {
        // Any one of three conditions needs an offscreen layer: explicit Offscreen, a blend mode
        // other than SrcOver, or a color filter.
        return compositingStrategy == CompositingStrategy.Offscreen || blendMode != BlendMode.SrcOver ||
                colorFilter != null
    }

    private fun updateLayerType() {
        if (requiresLayer()) {
            applyCompositingStrategy(CompositingStrategy.Offscreen)
        } else {
            applyCompositingStrategy(compositingStrategy)
        }
    }

    private var blendMode: Int = BlendMode.SrcOver
    override val blendModeValue: Int
        get() = blendMode

    override val isValid: Boolean
        get() = renderNode.isValid

    fun discardDisplayList() {
        ChildSizeTask.discardDisplayList(renderNode)
    }

    override fun record(
        density: Density,
        layoutDirection: LayoutDirection,
        layer: GraphicsLayer,
        block: DrawScope.() -> Unit
    ) {
        // The recording canvas covers both the layer and its outline. For example, size 100x50
        // with outline 120x40 records at 120x50.
        val width = maxOf(IntSize.getWidth(size), IntSize.getWidth(outlineSize))
        val height = maxOf(IntSize.getHeight(size), IntSize.getHeight(outlineSize))
        val canvas = renderNode.start(width, height)
        try {
            // The holder's earlier canvas is saved so it can be put back after drawing into the
            // node's canvas.
            val previousCanvas = canvasHolder.androidCanvas.internalCanvas
            canvasHolder.androidCanvas.internalCanvas = canvas
            canvasDrawScope.draw(
                density,
                layoutDirection,
                canvasHolder.androidCanvas,
                toSize(size),
                layer,
                block
            )
            canvasHolder.androidCanvas.internalCanvas = previousCanvas
        } finally {
            // In finally so the node's recording is always closed, even if the block throws.
            renderNode.end(canvas)
        }
        setVisible(false)
    }

    override fun setPosition(x: Int, y: Int, size: Long) {
        // Bounds are updated on every call. The pivot is re-centred only when the size changes and
        // no explicit pivot is set. For example, a new size of 200x100 gives pivot 100, 50.
        renderNode.setLeftTopRightBottom(x, y, x + IntSize.getWidth(size), y + IntSize.getHeight(size))
        if (!IntSize.equals(this.size, size)) {
            if (pivotAtCenter) {
                renderNode.pivotX = IntSize.getWidth(size) / 2.0f
                renderNode.pivotY = IntSize.getHeight(size) / 2.0f
            }
            this.size = size
        }
    }

    override fun draw(canvas: TimeChangedRunnable) {
        (canvas.nativeCanvas as DisplayListCanvas).drawRenderNode(renderNode)
    }

    override fun invalidate() {
        // Leaves the node without a display list until record runs again, which isValid reflects.
        discardDisplayList()
    }

    override fun setPivotValue(value: Long) {
        pivot = value
        // An unspecified pivot means the centre of the current size, so 100x60 gives 50, 30. A
        // specified pivot is used as given and stops setPosition from re-centring.
        if (isUnspecified(value)) {
            pivotAtCenter = true
            renderNode.pivotX = IntSize.getWidth(size) / 2.0f
            renderNode.pivotY = IntSize.getHeight(size) / 2.0f
        } else {
            pivotAtCenter = false
            renderNode.pivotX = Offset.getX(value)
            renderNode.pivotY = Offset.getY(value)
        }
    }

    companion object {
        /**
         * Shared by every instance in the process.
         */
        private var sLoadFailed = false
        private val sFirstInit: AtomicBoolean = AtomicBoolean(true)
    }
}
