/*
 * Drives a product list with three row kinds: headers for chosen products, text rows, and product
 * rows with a check box. Toggling a product row updates the shared HomeScreenTiles store and
 * inserts or removes a matching header at the top, adjusting top padding and notifying the
 * listener. Header rows start a drag on touch down, and onItemMove keeps tile order, the items
 * list and the listener in step. Headers form a leading block of items, which the toggle code
 * relies on.
 */
package app.ui.productlist;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.weldaro.ixvilin.ProductListFragment;
import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.util.LayoutExtensionsKt;
import de.weldaro.ixvilin.util.HomeScreenTiles;
import de.weldaro.ixvilin.util.Product;

import app.extensions.ItemStyler;
import items.HeaderItem;
import items.ListItem;
import items.ProductItem;
import items.TextItem;
import app.list.touch.DragStarter;
import app.list.touch.ItemMoveListener;
import app.list.touch.SelectableItem;


import java.util.Collections;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {
    /**
     * Held by reference, not copied; toggles and moves mutate it directly, so its positions must
     * match what RecyclerView was told through the notify calls.
     */
    private List<ListItem> items;
    private final DragStarter moveCallback;
    private final ProductListFragment.ProductListListener listener;
    /**
     * Picks the short or long title resource for products in every row.
     */
    private boolean compactTitles;
    private final RecyclerView recyclerView;

    public class ProductHolder extends RecyclerView.ViewHolder {
        public ProductHolder(View view) {
            super(view);
        }

        public static void dispatchClick(ProductHolder holder, CheckBox checkBox, HomeScreenTiles homeScreenTiles, Product product, View view) {
            holder.toggleProduct(checkBox, homeScreenTiles, product, view);
        }

        private void toggleProduct(CheckBox checkBox, HomeScreenTiles homeScreenTiles, Product product, View view) {
            boolean wasChecked = checkBox.isChecked();
            checkBox.setChecked(!wasChecked);

            if (checkBox.isChecked()) {
                // Read before the insert, so it tells whether any header existed before this
                // click.
                boolean instanceofHeaderItem = items.get(0) instanceof HeaderItem;
                // The list is scrolled back to 0 after inserting only when it had no headers and
                // sat at its very top, so the new header shows instead of landing above the
                // viewport.
                boolean allTheWayUp = !instanceofHeaderItem && !recyclerView.canScrollVertically(-1);

                homeScreenTiles.addTile(product);

                // Add product header to list at first non header position
                for (int i = 0; i < items.size(); i++) {
                    if (!(items.get(i) instanceof HeaderItem)) {
                        items.add(i, new HeaderItem(product));
                        ProductListAdapter.this.notifyItemInserted(i);
                        break;
                    }
                }

                // Only the first header triggers the 16 dp top padding; later headers leave
                // padding as it is.
                if (!instanceofHeaderItem) {
                    // First header in the list: add top padding
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), LayoutExtensionsKt.dpToPx(recyclerView.getResources(), 16), recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
                }

                if (allTheWayUp) {
                    recyclerView.scrollToPosition(0);
                }

                listener.onProductToggled(product);
            } else {
                homeScreenTiles.removeTile(product);

                // Remove product header from list
                for (int i = 0; i < items.size(); i++) {
                    ListItem listItem = items.get(i);
                    if (!(listItem instanceof HeaderItem)) break; // No more HeaderItems found, stop search
                    if (product.equals(((HeaderItem) listItem).getProduct())) {
                        items.remove(listItem);
                        ProductListAdapter.this.notifyItemRemoved(i);
                    }
                }

                // Once no header is left, the top padding added on the first insert is reset to
                // zero.
                if (!(items.get(0) instanceof HeaderItem)) {
                    // No headers left: remove top padding
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), 0, recyclerView.getPaddingRight(), recyclerView.getPaddingBottom());
                }

                listener.onProductInfo(product);
            }
        }

        /**
         * The check state is read from the tile store on each bind rather than kept in the row, so
         * recycled rows reflect the current tiles.
         */
        public void bind(final ProductItem productItem) {
            // Bind product text
            final CheckBox checkBox = itemView.findViewById(R.id.checkBox);
            final HomeScreenTiles homeScreenTiles = HomeScreenTiles.Companion.getInstance(itemView.getContext());
            List<Product> tiles = homeScreenTiles.getTiles();
            final Product product = productItem.getProduct();
            checkBox.setChecked(tiles.contains(product));
            checkBox.setText(product.getTitleResourceId(compactTitles));
            itemView.setOnClickListener(new CheckBoxClickListener(this, checkBox, homeScreenTiles, product));

            // Shows the divider only when the next row is also a product; the last product before
            // a text row or the list end gets INVISIBLE, which keeps the row height unchanged.
            int nextItem = getAdapterPosition() + 1;
            if (nextItem < items.size() && items.get(nextItem) instanceof ProductItem) {
                itemView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            } else {
                itemView.findViewById(R.id.divider).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Draggable header row; the SelectableItem callbacks lift it while it is selected and lower it
     * when it is released.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder implements SelectableItem {
        public HeaderHolder(View view) {
            super(view);
        }

        public static boolean dispatchTouch(HeaderHolder holder, DragStarter starter,
                                            View view, MotionEvent motionEvent) {
            return holder.handleTouch(starter, view, motionEvent);
        }

        /**
         * A drag starts right on finger down, with no long press; all other actions are ignored.
         */
        private boolean handleTouch(DragStarter starter, View v, MotionEvent event) {
            final int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    starter.startDrag(this);
                    break;
            }
            return false;
        }

        /**
         * Set in bind and used by both selection callbacks, so bind must run before a drag starts.
         */
        private View divider;

        public void bind(HeaderItem headerItem, DragStarter moveCallback) {
            // Bind product text
            TextView product = itemView.findViewById(R.id.text_product);
            product.setText(headerItem.getProduct().getTitleResourceId(compactTitles));

            // Bind handle with move callback
            itemView.findViewById(R.id.container).setOnTouchListener(new TouchListener(this, moveCallback));

            divider = itemView.findViewById(R.id.divider);
        }

        @Override
        public void onItemClear() {
            divider.setVisibility(View.VISIBLE);

            // Zero elevation puts the row back on the list plane after a drag; onItemSelected
            // raises it by 6 dp while it moves.
            float value = LayoutExtensionsKt.dpToPx(itemView.getResources(), 0);
            itemView.setTranslationZ(value);
        }

        @Override
        public void onItemSelected() {
            divider.setVisibility(View.INVISIBLE);

            float value = LayoutExtensionsKt.dpToPx(itemView.getResources(), 6);
            itemView.setTranslationZ(value);
        }

    }

    public class TextHolder extends RecyclerView.ViewHolder {
        public TextHolder(View view) {
            super(view);
        }

        public void bind(TextItem textItem) {
            // Bind text message
            TextView textView = itemView.findViewById(R.id.text_product);
            textView.setText(textItem.getText());
            ItemStyler.markAsHeading(textView);
        }
    }

    public ProductListAdapter(RecyclerView recyclerView, List<ListItem> data, final DragStarter moveCallback, ProductListFragment.ProductListListener listener, boolean compactTitles) {
        this.recyclerView = recyclerView;
        this.items = data;
        this.moveCallback = moveCallback;
        this.listener = listener;
        this.compactTitles = compactTitles;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The tile store is moved with the same positions as the list, so both orders must stay
        // aligned index for index.
        HomeScreenTiles.Companion.getInstance(null).moveTile(fromPosition, toPosition);

        // Rotate only the needed sublist
        List<ListItem> listItems = items.subList(Math.min(fromPosition, toPosition), Math.max(fromPosition, toPosition) + 1);
        Collections.rotate(listItems, fromPosition <= toPosition ? -1 : 1);

        notifyItemMoved(fromPosition, toPosition);
        listener.onItemMoved(fromPosition, toPosition);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // View type codes: 0 header, 1 text, 2 anything else, which both onBindViewHolder and
        // onCreateViewHolder treat as a product; all three places must agree.
        ListItem listItem = items.get(position);
        if (listItem instanceof HeaderItem) {
            return 0;
        } else if (listItem instanceof TextItem) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem listItem = items.get((position));
        // Dispatch goes by holder class, so each holder must have been created for the matching
        // item type by getItemViewType.
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.bind((HeaderItem) listItem, moveCallback);
        } else if (holder instanceof TextHolder) {
            ((TextHolder) holder).bind((TextItem) listItem);
        } else {
            ((ProductHolder) holder).bind((ProductItem) listItem);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.item_layout_products_header, parent, false);
                return new HeaderHolder(view);
            case 1:
                view = inflater.inflate(R.layout.list_row_text_item, parent, false);
                return new TextHolder(view);
            default:
                view = inflater.inflate(R.layout.item_layout_products_list, parent, false);
                return new ProductHolder(view);
        }
    }
}
