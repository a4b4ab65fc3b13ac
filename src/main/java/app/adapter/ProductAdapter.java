/*
 * Feeds a RecyclerView a mixed list of button, heading-text and product rows. getItemViewType
 * turns each item's class into a view type, onCreateViewHolder inflates the layout for that type,
 * and onBindViewHolder hands the item to the matching holder's bind. The item list is shared
 * state: setItems replaces it, and product rows read it again to look at the row after them.
 * setItems has to run before the list is first asked for its size, because the list field starts
 * out unset.
 */
package app.adapter;

import items.ButtonItem;
import items.ListItem;
import items.ProductItem;
import items.TextItem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.extensions.ItemStyler;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.Product;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   /**
    * showPrices is fixed for the adapter's life; it picks the title variant and decides whether
    * paid products show a badge.
    */
   public ProductAdapter(boolean showPrices) {
      this.showPrices = showPrices;
   }

   /**
    * Keeps the caller's list itself rather than a copy, then redraws every row, since any product
    * row's separator depends on the row after it.
    */
   public void setItems(List<ListItem> items) {
      this.items = items;
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public int getItemViewType(int position) {
      ListItem item = (ListItem)this.items.get(position);
      if (item instanceof ButtonItem) {
         return 0;
      } else {
         return item instanceof TextItem ? 1 : 2;
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ListItem item = (ListItem)this.items.get(position);
      if (holder instanceof TextViewHolder) {
         ((TextViewHolder)holder).bind((TextItem)item);
      } else if (holder instanceof ProductViewHolder) {
         ((ProductViewHolder)holder).bind((ProductItem)item);
      } else {
         ((ButtonViewHolder)holder).bind((ButtonItem)item);
      }

   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      switch (viewType) {
         case 0:
            return this.new ButtonViewHolder(inflater.inflate(R.layout.item_product_button, parent, false));
         case 1:
            return this.new TextViewHolder(inflater.inflate(R.layout.item_product_text, parent, false));
         default:
            return this.new ProductViewHolder(inflater.inflate(R.layout.item_product, parent, false));
      }
   }

   private final boolean showPrices;
   List<ListItem> items;

   public class ButtonViewHolder extends RecyclerView.ViewHolder {
      public ButtonViewHolder(View itemView) {
         super(itemView);
      }

      public void bind(ButtonItem item) {
         this.itemView.findViewById(R.id.button_bottom).setOnClickListener(item.getClickListener());
      }
   }

   public class TextViewHolder extends RecyclerView.ViewHolder {
      public TextViewHolder(View itemView) {
         super(itemView);
      }

      public void bind(TextItem item) {
         TextView label = (TextView)this.itemView.findViewById(R.id.label);
         label.setText(item.getText());
         ItemStyler.markAsHeading(label);
      }
   }

   public class ProductViewHolder extends RecyclerView.ViewHolder {
      public ProductViewHolder(View itemView) {
         super(itemView);
      }

      public void bind(ProductItem item) {
         Product product = item.getProduct();
         itemView.findViewById(R.id.radio_button).setVisibility(item.isVisible() ? View.VISIBLE : View.GONE);
         ((TextView)itemView.findViewById(R.id.title)).setText(product.getTitleResourceId(ProductAdapter.this.showPrices));
         ((ImageView)itemView.findViewById(R.id.icon)).setImageResource(product.getIconResourceId());
         this.itemView.setOnClickListener(item.getClickListener());
         // Index of the following row; for a product at 3 followed by a TextItem at 4 the
         // separator is hidden, while the last row (next index equal to size) keeps it visible.
         int nextItemPos = this.getAdapterPosition() + 1;
         View separator = this.itemView.findViewById(R.id.separator);
         // Hide the separator before a following item of another kind
         if (nextItemPos < ProductAdapter.this.items.size() && !(ProductAdapter.this.items.get(nextItemPos) instanceof ProductItem)) {
            // INVISIBLE keeps the row's height unchanged.
            separator.setVisibility(View.INVISIBLE);
         } else {
            separator.setVisibility(View.VISIBLE);
         }

         View badge = itemView.findViewById(R.id.product_badge);
         // The badge shows only for a product that is not free while prices are shown; otherwise
         // GONE also frees its space.
         if (!product.isFree() && ProductAdapter.this.showPrices) {
            badge.setVisibility(View.VISIBLE);
         } else {
            badge.setVisibility(View.GONE);
         }

      }
   }
}
