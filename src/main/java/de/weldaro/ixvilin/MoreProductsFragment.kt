/*
 * Lists every product in a recycler view, grouped under category headings and preceded by a button
 * that opens the full product list. The view binding exists only between onCreateView and
 * onDestroyView. onViewCreated attaches an adapter and rebuilds its items each time the badges
 * manager's product set emits while the view is started. Emitted products are marked as new.
 * Tapping a product hands it to MainActivity to show.
 */
package de.weldaro.ixvilin

import app.adapter.ProductAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RecyclerScreenBinding
import de.weldaro.ixvilin.base.BackHandlingFragment
import de.weldaro.ixvilin.base.MainActivity
import de.weldaro.ixvilin.base.MainBackMarker
import de.weldaro.ixvilin.util.BillingManager
import de.weldaro.ixvilin.util.NewBadgesManager
import de.weldaro.ixvilin.util.Product
import de.weldaro.ixvilin.util.ProductCategory
import app.extensions.collectWhenStarted
import items.ButtonItem
import items.ListItem
import items.ProductItem
import items.TextItem

class MoreProductsFragment : BackHandlingFragment(), MainBackMarker {

    /**
     * Nulled in onDestroyView so the views are not held after they are destroyed. The binding!! in
     * onViewCreated relies on onCreateView having run first.
     */
    private var binding: RecyclerScreenBinding? = null
    /**
     * Both managers are lazy because requireContext only works once the fragment is attached.
     * Their first use is in onViewCreated.
     */
    private val badgesManager by lazy { NewBadgesManager.getInstance(requireContext()) }
    private val preferences by lazy { BillingManager.getInstance(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val b = RecyclerScreenBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!

        setupToolbar(b.toolbar)

        b.recyclerView.layoutManager = LinearLayoutManager(context)

        // needsPurchase is read once, when the adapter is created. A later change is not passed to
        // this adapter.
        val adapter = ProductAdapter(preferences.needsPurchase())
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed and
        // does not touch the adapter afterwards.
        viewLifecycleOwner.collectWhenStarted(badgesManager.products) { badged ->
            adapter.setItems(buildBadgedItems(badged))
        }
        b.recyclerView.adapter = adapter
    }

    private fun buildBadgedItems(badged: Set<Product>): List<ListItem> =
        buildList {
            add(
                ButtonItem { openProductsList() }
            )

            // A heading is added whenever a product's category differs from the previous
            // product's, so the grouping depends on the order of Product.all(). Categories A, A,
            // B, A produce the headings A, B, A.
            var category: ProductCategory? = null
            for (product in Product.all()) {
                val productCategory = product.productCategory
                // The null check makes the first product always emit a heading.
                if (category == null || productCategory != category) {
                    category = productCategory
                    add(TextItem(category.titleResourceId))
                }

                val newProducts = badged.contains(product)
                add(
                    ProductItem(
                        product = product,
                        isNew = newProducts,
                        clickListener = {
                            openProduct(product)
                        }
                    )
                )
            }
        }

    private fun openProductsList() {
        pushFragment(
            ProductListFragment.newInstance(),
            ProductListFragment.TAG
        )
    }

    private fun openProduct(product: Product) {
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        val activity = requireActivity() as MainActivity
        activity.showProduct(product, true)
    }

    companion object {
        @JvmStatic
        fun newInstance(): MoreProductsFragment {
            return MoreProductsFragment()
        }

        @JvmField
        val CLASS_NAME: String = MoreProductsFragment::class.java.canonicalName!!
    }
}
