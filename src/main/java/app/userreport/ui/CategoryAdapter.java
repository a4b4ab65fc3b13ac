/*
 * Shows report categories as RecyclerView rows and reports the type of a tapped category to a
 * listener. The list comes from setCategories, and each row is inflated from one layout. Binding
 * sets the type's title and icon resources and attaches a click listener, which calls back through
 * the holder to the adapter's listener.
 */
package app.userreport.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.weldaro.ixvilin.R;

import app.report.UserReportHolder;
import app.userreport.history.UserReportPublishFragment;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final UserReportPublishFragment.ReportTypeListener listener;

    /**
     * Holds whatever list setCategories received; the item count and each bind read it directly.
     */
    private List<UserReportHolder> items;

    public CategoryAdapter(UserReportPublishFragment.ReportTypeListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setCategories(List<UserReportHolder> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CategoryViewHolder) holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new CategoryViewHolder(inflater.inflate(R.layout.report_category_item, parent, false));
    }

    /**
     * Non-static so that handleClick can reach the adapter's listener field.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {

        public CategoryViewHolder(View itemView) {
            super(itemView);
        }

        public void bind(UserReportHolder type) {
            TextView titleView = itemView.findViewById(R.id.category_title);
            titleView.setText(type.getType().getTitleResource());

            ImageView icon = itemView.findViewById(R.id.category_logo);
            icon.setImageResource(type.getType().getIconResource());

            // A new listener is made on each bind, so a recycled row reports the category it shows
            // now, not one it showed earlier.
            itemView.setOnClickListener(new CategoryClickListener(this, type));
        }

        public static void onItemClick(CategoryViewHolder holder, UserReportHolder type, View v) {
            holder.handleClick(type, v);
        }

        /**
         * Only the type of the bound holder is forwarded; the clicked view is not used.
         */
        private void handleClick(UserReportHolder type, View v) {
            listener.onTypeSelected(type.getType());
        }
    }
}
