/*
 * Shows every product from Product.getProducts() as a tile and then one placeholder tile after the
 * last product. Both kinds use the same layout and view holder, with no separate view types.
 * Binding switches between the card with the product image and the standalone resource image.
 * Because a recycled holder can move between a product position and the placeholder position, each
 * bind sets both visibilities.
 */
package app.ui.product

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import de.weldaro.ixvilin.R
import de.weldaro.ixvilin.util.Product

/**
 * A [RecyclerView.Adapter] for product tiles, followed by one placeholder tile
 */
class IncentiveProductsAdapter : RecyclerView.Adapter<IncentiveProductsAdapter.ProductViewHolder>() {

    /**
     * The product list is read once, when the adapter is built, and the item count is derived from
     * it.
     */
    private val products = Product.getProducts()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.view_tile_product, parent, false)
        return ProductViewHolder(
            view
        )
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // Positions below products.size are products, and the one position equal to it is the
        // placeholder: with 3 products, positions 0 to 2 are products and 3 is the placeholder.
        if (position < products.size) {
            holder.bindProduct(products[position])
        } else {
            holder.bindPlaceholder(
                R.string.title_placeholder,
                R.drawable.tile_placeholder_broadcast,
                R.string.description_placeholder
            )
        }
    }

    /**
     * The extra item is the placeholder, so an empty product list still shows one tile.
     */
    override fun getItemCount(): Int = products.size + 1

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView =
            itemView.findViewById(R.id.tile_product_title)
        private val descriptionView =
            itemView.findViewById<TextView>(R.id.tile_product_description)
        private val tileImageView =
            itemView.findViewById<ImageView>(R.id.tile_product_background_image)
        private val resourceImageView =
            itemView.findViewById<ImageView>(R.id.tile_product_resource_image)
        private val cardView =
            itemView.findViewById<CardView>(R.id.tile_product_card)

        fun bindPlaceholder(
            @StringRes titleResourceId: Int,
            @DrawableRes imageResourceId: Int,
            @StringRes descriptionResourceId: Int
        ) {
            titleView.setText(titleResourceId)
            resourceImageView.setImageResource(imageResourceId)
            descriptionView.setText(descriptionResourceId)

            // Without these two lines, a holder last used for a product would still show its card
            // over the placeholder.
            resourceImageView.visibility = View.VISIBLE
            cardView.visibility = View.GONE
        }

        fun bindProduct(product: Product) {
            titleView.setText(product.getTitleResourceId(false))
            tileImageView.setImageResource(product.tileResourceId)
            descriptionView.setText(product.descriptionResourceId)

            // The reverse of bindPlaceholder, so a holder recycled from the placeholder hides the
            // resource image again.
            resourceImageView.visibility = View.GONE
            cardView.visibility = View.VISIBLE
        }
    }
}
