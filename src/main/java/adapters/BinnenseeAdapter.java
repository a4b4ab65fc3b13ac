/*
 * Shows a mixed list in a RecyclerView, with header entries as plain TextViews and every other
 * entry as a SwitchCompat for a BinnenseeEntry. getItemViewType picks the view kind from the
 * entry's class. onCreateViewHolder builds that view in code with 16 dp padding. onBindViewHolder
 * fills the view and wires the switch to the shared PushChangeListener. The list is read by
 * position on each call and kept as given.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import listitems.BinnenseeEntry;
import listitems.HeaderEntry;
import listitems.ListEntry;
import push.PushChangeListener;

/**
 * The inland-lake push list: the header text, then one switch per lake. Switching a lake tells
 * the listener its name, id and the new state.
 */
public class BinnenseeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_LAKE = 1;

    private final List<ListEntry> items;
    private final PushChangeListener listener;

    public BinnenseeAdapter(List<ListEntry> items, PushChangeListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any entry that is not a HeaderEntry counts as a lake, and onBindViewHolder casts it to
        // BinnenseeEntry, so the list may hold only these two kinds.
        return items.get(position) instanceof HeaderEntry ? TYPE_HEADER : TYPE_LAKE;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 16 dp converted to pixels and truncated to int, e.g. 16 × density 2.0 = 32 px.
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        // SwitchCompat is a TextView, so both kinds share one variable and the same padding and
        // layout params.
        TextView view = viewType == TYPE_HEADER ? new TextView(parent.getContext()) : new SwitchCompat(parent.getContext());
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass is needed because ViewHolder is abstract; the holder only
        // carries itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ListEntry entry = items.get(position);
        if (entry instanceof HeaderEntry) {
            ((TextView) holder.itemView).setText(((HeaderEntry) entry).getText());
            return;
        }
        BinnenseeEntry lake = (BinnenseeEntry) entry;
        SwitchCompat toggle = (SwitchCompat) holder.itemView;
        // A recycled switch still holds the lambda of the entry it showed before, and setChecked
        // below would otherwise fire it and report a change for the wrong lake.
        toggle.setOnCheckedChangeListener(null);
        toggle.setText(lake.getName());
        toggle.setChecked(lake.isPushEnabled());
        // The lambda captures this entry, so a toggle updates the model before the listener hears
        // of it.
        toggle.setOnCheckedChangeListener((button, checked) -> {
            lake.setPushEnabled(checked);
            listener.onPushChanged(lake.getName(), lake.getId(), checked);
        });
    }
}
