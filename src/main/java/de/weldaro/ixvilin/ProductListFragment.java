/*
 * Builds a screen for choosing and ordering home-screen product tiles. onCreateView fills one flat
 * list: a HeaderItem for each tile already on the home screen, then a ProductItem for each offered
 * product, with a TextItem placed before it whenever the category changes. When a purchase is
 * still needed, non-free products are left out. The adapter reports events through
 * ProductListListener, which forwards them to the HomescreenFragment found by tag in the parent
 * fragment manager. Drags go through an ItemTouchHelper that onCreateView creates.
 */
package de.weldaro.ixvilin;

import androidx.recyclerview.widget.ItemTouchHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.productlist.ProductListAdapter;
import items.HeaderItem;
import items.ListItem;
import items.ProductItem;
import items.TextItem;
import app.list.touch.DragStarter;
import app.list.touch.ItemMoveCallback;

import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.util.BillingManager;
import de.weldaro.ixvilin.util.HomeScreenTiles;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.util.Product;
import de.weldaro.ixvilin.util.ProductCategory;
import de.weldaro.ixvilin.views.ToolbarView;

import java.util.ArrayList;
import java.util.List;

public class ProductListFragment extends BaseFragment implements DragStarter, FadeTransitionMarker {

    public static final String TAG = "de.weldaro.ixvilin.j";

    /**
     * Rebuilt on each onCreateView and attached to the newest RecyclerView, so startDrag always
     * acts on the current list.
     */
    private ItemTouchHelper itemTouchHelper;

    public static ProductListFragment newInstance() {
        return new ProductListFragment();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_producttiles, container, false);

        ToolbarView toolbarView = v.findViewById(R.id.toolbar);
        setupToolbar(toolbarView);
        toolbarView.setTitle(R.string.section_tiles);
        toolbarView.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.STARTBILDSCHIRM_ELEMENTE, getContext()), false);

        RecyclerView list = v.findViewById(R.id.fragment_producttiles_recyclerview);

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        list.setLayoutManager(llm);

        ArrayList<ListItem> entries = new ArrayList<>();

        // Tiles currently on the home screen, in list order; each becomes a HeaderItem at the top
        // of the list, ahead of all category sections.
        HomeScreenTiles homescreenTiles = (HomeScreenTiles) HomeScreenTiles.singletonHolder.getInstance(getContext());
        List<Product> tiles = homescreenTiles.getTiles();

        for (Product tile : tiles) {
            entries.add(new HeaderItem(tile));
        }

        // With no tile headers the top padding is dropped, so the first category header starts at
        // the list's top edge.
        if (entries.isEmpty()) {
            list.setPadding(list.getPaddingLeft(), 0, list.getPaddingRight(), list.getPaddingBottom());
        }

        BillingManager billingManager = BillingManager.getInstance(getContext());

        // Category of the last header added. A TextItem is inserted whenever the category changes,
        // so a category that comes back later gets a second header. Example: categories A, A, B, A
        // yield headers A, B, A.
        ProductCategory activeGroup = null;
        for (Product product : Product.Companion.getAllProducts()) {
            // While a purchase is still needed, only free products are listed; the same flag is
            // passed to the adapter below.
            if (billingManager.needsPurchase() && !product.isFree()) {
                continue;
            }

            ProductCategory group = product.getProductCategory();
            if (activeGroup == null || group != activeGroup) {
                TextItem header = new TextItem(group.getTitleResourceId());
                entries.add(header);
                activeGroup = group;
            }

            ProductItem element = new ProductItem(product);
            entries.add(element);
        }

        // needsPurchase is read once here, so the adapter keeps the value it had when the view was
        // created.
        ProductListAdapter adapter = new ProductListAdapter(list, entries, this, new ProductListListener() {
            @Override
            public void onProductInfo(Product product) {
                // Each callback looks up the home-screen fragment by tag when the event happens
                // and does nothing if it is absent. This one removes the product from that
                // fragment.
                HomescreenFragment fragment = (HomescreenFragment) getParentFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
                if (fragment != null) {
                    fragment.removeProduct(product);
                }
            }

            // A toggle only adds the product to the home-screen fragment; removal goes through
            // onProductInfo.
            @Override public void onProductToggled(Product product) {
                HomescreenFragment fragment = (HomescreenFragment) getParentFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
                if (fragment != null) {
                    fragment.addProduct(product);
                }
            }

            // The adapter's from and to positions reach moveProduct unchanged, with no conversion.
            @Override
            public void onItemMoved(int fromPosition, int toPosition) {
                HomescreenFragment fragment = (HomescreenFragment) getParentFragmentManager().findFragmentByTag(HomescreenFragment.Companion.getTAG());
                if (fragment != null) {
                    fragment.moveProduct(fromPosition, toPosition);
                }
            }
        }, billingManager.needsPurchase());

        list.setAdapter(adapter);

        // The callback is built on the adapter so moves reach it, and the helper is kept in the
        // field for startDrag.
        ItemMoveCallback itemTouchCallback = new ItemMoveCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(list);

        return v;
    }

    /**
     * Starts a drag for a handle touch; only valid after onCreateView has created the touch helper.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    /**
     * Events the adapter raises for a product row or a reorder; implemented inline in
     * onCreateView.
     */
    public interface ProductListListener {
        void onProductInfo(Product product);
        void onProductToggled(Product product);
        void onItemMoved(int fromPosition, int toPosition);
    }
}
