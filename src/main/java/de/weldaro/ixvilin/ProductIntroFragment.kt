/*
 * Shows a product introduction screen in which a horizontal ViewPager2 of incentive product pages
 * stays in step with a grid of selectable product chips and a row of tab dots. A chip click moves
 * the pager through ProductIndexListener. Each page change recolors the chips through
 * ProductChipList.setSelectedPosition, so both sides share one selected index. The starting index
 * comes from an optional product name that newInstance stores in the arguments. After the first
 * layout pass, LayoutHeightSyncListener sizes the pager to its tallest page once, and the buy
 * button hands purchasing to the BillingManager.
 */
package de.weldaro.ixvilin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import de.weldaro.ixvilin.base.BaseFragment
import de.weldaro.ixvilin.base.FadeTransitionMarker
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.util.ThemeUtil
import de.weldaro.ixvilin.views.ToolbarView
import app.ui.product.IncentiveProductsAdapter

class ProductIntroFragment : BaseFragment(), FadeTransitionMarker {

    private lateinit var planBManager: BillingManager
    private lateinit var inAppPurchaseIncentiveProductsAdapter: IncentiveProductsAdapter
    private lateinit var flexboxLayout: FlexboxLayout
    /**
     * Must be assigned before the page change callback is registered, because onPageSelected calls
     * into it.
     */
    private lateinit var productsRecyclerViewAdapter: ProductChipList

    /**
     * Builds one chip per available product, plus one extra chip for R.string.product_no_title,
     * inside the given FlexboxLayout. It recolors chips when the selected index changes and
     * reports clicks to the listener as chip indices.
     */
    private class ProductChipList(
        private val flexboxLayout: FlexboxLayout,
        private var currentlySelectedPosition: Int,
        private val onProductClickedListener: OnChipClickListener
    ) {
        private val chipTitleResIds = Product.getAvailableProducts().map { it.getTitleResourceId(false) } + R.string.product_no_title

        init {
            // Deferring through post lets layoutChips run after the container has been laid out,
            // so container.width holds a real value rather than 0.
            scheduleLayout(flexboxLayout)
        }

        private fun layoutChips(container: FlexboxLayout) {
            val totalWidth = container.width / 2
            var totalHeight = 0

            val chipViews = chipTitleResIds.indices.map { index ->
                createChipView(container, index).also { chip: View ->
                    val layoutParams = chip.layoutParams
                    // Reading chip.layoutParams works only because createChipView inflates with
                    // the parent and attachToRoot false, which gives the chip layout params from
                    // that parent.
                    layoutParams.width = totalWidth
                    chip.layoutParams = layoutParams

                    container.addView(chip)
                    // Measuring with an exact width and an unspecified height yields each chip's
                    // natural height at half width, before the container itself has laid them out.
                    chip.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            totalWidth,
                            View.MeasureSpec.EXACTLY
                        ), View.MeasureSpec.UNSPECIFIED
                    )
                    totalHeight += chip.measuredHeight

                    // The index passed on is the chip's position in chipTitleResIds, which the
                    // listener treats as a pager page index.
                    chip.setOnClickListener { notifyChipClicked(index, it) }
                }
            }

            // container height: the first running chip height above half of the total
            val target = totalHeight / 2.0f
            var current = 0
            for (chip in chipViews) {
                current += chip.measuredHeight
                // Example: four chips of 40 px give a total of 160 and a target of 80. The running
                // sums 40 and 80 do not exceed 80, but 120 does, so the container becomes 120 px
                // tall. If the total is 0, no sum exceeds the target and the height is left
                // unchanged.
                if (current > target) {
                    val layoutParams = container.layoutParams
                    layoutParams.height = current
                    container.layoutParams = layoutParams
                    return
                }
            }
        }

        private fun notifyChipClicked(position: Int, view: View) {
            onProductClickedListener.onChipClick(position)
        }

        fun scheduleLayout(flexboxLayout: FlexboxLayout) {
            flexboxLayout.post { layoutChips(flexboxLayout) }
        }

        /**
         * Both text views get the selection color, colorPrimary when selected and textSecondary
         * otherwise, but only the number view receives the product name text.
         */
        fun bindChip(productNameResourceId: Int, isSelected: Boolean, view: View) {
            val title = view.findViewById<TextView>(R.id.numberIntroTitleA)
            val number = view.findViewById<TextView>(R.id.numberIntroNumberA)

            val selectionColor = if (isSelected) {
                ThemeUtil.resolveColorAttr(view.context, R.attr.colorPrimary)
            } else {
                ThemeUtil.resolveColorAttr(view.context, R.attr.textSecondary)
            }
            number.setTextColor(selectionColor)
            title.setTextColor(selectionColor)

            number.text = view.context.getString(productNameResourceId)
        }

        fun createChipView(parent: ViewGroup, position: Int): View {
            return LayoutInflater.from(parent.context)
                .inflate(R.layout.product_intro_number_item, parent, false)
                .also { view ->
                    bindChip(chipTitleResIds[position], position == currentlySelectedPosition, view)
                }
        }

        /**
         * Before the posted layoutChips has run, the container has no children, so getChildAt
         * returns null and nothing is rebound. Only the stored index changes, and createChipView
         * reads it later to draw the right chip as selected.
         */
        fun setSelectedPosition(newSelected: Int) {
            if (newSelected <= flexboxLayout.childCount) {
                if (null != flexboxLayout.getChildAt(currentlySelectedPosition))
                    bindChip(
                        chipTitleResIds[currentlySelectedPosition],
                        false,
                        flexboxLayout.getChildAt(currentlySelectedPosition)
                    )

                if (null != flexboxLayout.getChildAt(newSelected))
                    bindChip(
                        chipTitleResIds[newSelected],
                        true,
                        flexboxLayout.getChildAt(newSelected)
                    )
            }

            // Stored even when the guard fails, so a later rebind starts from the newest index.
            currentlySelectedPosition = newSelected
        }

        interface OnChipClickListener {
            fun onChipClick(index: Int)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched here so the buy button's click listener, set in onViewCreated, can use it.
        planBManager = BillingManager.getInstance(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.product_intro, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(view.findViewById<ToolbarView>(R.id.defaultToolbar))
        view.findViewById<Button>(R.id.product_intro_buy_plan_b_button)
            .setOnClickListener { planBManager.startPurchase(requireActivity()) }

        // Reads the key written by newInstance; it is absent when no product was passed.
        val preselectedProduct = arguments?.getString(PRODUCT_ARG_KEY, null)

        // indexOfFirst gives -1 when the mapped product is not among the available products.
        // Without an argument, the position is the size of Product.getAllProducts().
        val initialPosition = if (preselectedProduct != null) {
            Product.valueOf(preselectedProduct)
                .let { product ->
                    // products for entering reports are shown with their map product
                    when (product) {
                        Product.MELDUNGEN_ERFASSEN -> Product.MELDUNGEN_KARTE
                        Product.SOLVOTIA_ERFASSEN -> Product.SOLVOTIA_KARTE
                        else -> product
                    }
                }
                .let { candidate ->
                    Product.getAvailableProducts()
                        .indexOfFirst { it.name == candidate.name }
                }
        } else Product.getAllProducts().size

        inAppPurchaseIncentiveProductsAdapter = IncentiveProductsAdapter()
        val pager = view.findViewById<ViewPager2>(R.id.productViewPager)
        pager.apply {
            // The adapter must be set before TabLayoutMediator.attach below, which requires the
            // pager to already have one.
            adapter = inAppPurchaseIncentiveProductsAdapter
            orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }

        flexboxLayout = view.findViewById(R.id.productSelection)
        // Receives initialPosition so that chips created later by the posted layout start with the
        // matching selection.
        productsRecyclerViewAdapter = ProductChipList(flexboxLayout, initialPosition, ProductIndexListener(pager))

        view.findViewById<TabLayout>(R.id.tabDots)
            .apply { tabRippleColor = null }
            .let { TabLayoutMediator(it, pager) { _, _ -> }.attach() }

        pager.apply {
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    productsRecyclerViewAdapter.setSelectedPosition(position)
                }
            })
            // Keeps every page created and retained, so LayoutHeightSyncListener can find a view
            // holder for each position.
            offscreenPageLimit = inAppPurchaseIncentiveProductsAdapter.itemCount
            viewTreeObserver.addOnGlobalLayoutListener(LayoutHeightSyncListener(pager, this@ProductIntroFragment))
            // Jumps without animation; any resulting onPageSelected then updates the chip
            // selection through the callback above.
            setCurrentItem(initialPosition, false)
        }
    }

    private class ProductIndexListener(private val pager: ViewPager2) :
        ProductChipList.OnChipClickListener {

        override fun onChipClick(index: Int) {
            // Scrolls smoothly; the chip is recolored afterwards by the pager's onPageSelected
            // callback, not here.
            pager.setCurrentItem(index, true)
        }
    }

    private class LayoutHeightSyncListener(
        private val pager: ViewPager2,
        private val fragment: ProductIntroFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            // ViewPager2 hosts its pages in an internal RecyclerView, which is its first child.
            val recyclerView = pager.getChildAt(0) as RecyclerView
            val adapter = fragment.inAppPurchaseIncentiveProductsAdapter

            var maxHeight = 0
            // The inclusive range reaches itemCount, one past the last position.
            // findViewHolderForAdapterPosition returns null there and at any position without a
            // view, and those positions are skipped.
            for (i in 0..adapter.itemCount) {
                val holder = recyclerView.findViewHolderForAdapterPosition(i)
                if (holder != null && holder.itemView != null) {
                    val view = holder.itemView!!
                    // Re-measures each page at its current width with an unbounded height, so
                    // maxHeight ends as the tallest natural page height.
                    view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED)
                    if (view.measuredHeight > maxHeight) {
                        maxHeight = view.measuredHeight
                    }
                }
            }
            if (pager.layoutParams.height != maxHeight) {
                // This cast requires the pager's parent to give it LinearLayout.LayoutParams.
                val params = pager.layoutParams as LinearLayout.LayoutParams
                params.height = maxHeight
                pager.layoutParams = params
            }

            // Removing itself makes the height sync run only once, on the first global layout
            // after registration.
            pager.viewTreeObserver.removeOnGlobalLayoutListener(this)
        }
    }

    companion object ProductIntroCompanion {
        private val FRAGMENT_CLASS_NAME = MoreProductsFragment::class.java.canonicalName
        private const val PRODUCT_ARG_KEY = "PRODUCT_ARG"

        /**
         * Exposes the argument key so other code can build or read the same bundle.
         */
        val productArgKey: String get() = PRODUCT_ARG_KEY
        val fragmentClassName get() = FRAGMENT_CLASS_NAME

        fun newInstance(product: Product? = null): ProductIntroFragment {
            // The key is written only for a non-null product, so onViewCreated then gets null and
            // falls back to its default position.
            val args = Bundle().apply { product?.name?.also { putString(PRODUCT_ARG_KEY, it) } }
            return ProductIntroFragment().apply { arguments = args }
        }
    }
}
