/*
 * Lists lakes from the metadata database, each with a push-notification toggle. onCreateView
 * builds a header entry followed by one entry per lake, sorted by name, and reads each toggle
 * state from StorageManager. The adapter reports toggles through a StorageCallback, which reaches
 * updatePushRegistration via setPushForLake. Each change stores or removes that lake's
 * registration and then registers push again.
 */
package de.weldaro.ixvilin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BinnenseeAdapter;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.db.MetadataManager;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.net.push.PushManager;
import de.weldaro.ixvilin.shared.map.Binnensee;
import de.weldaro.ixvilin.shared.map.MetadataDatabase;
import de.weldaro.ixvilin.views.ToolbarView;
import listitems.BinnenseeEntry;
import listitems.HeaderEntry;
import listitems.ListEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InlandLakeFragment  extends BaseFragment implements FadeTransitionMarker {

    public static final String TAG = "de.weldaro.ixvilin.H1";

    public static InlandLakeFragment newInstance() {
        return new InlandLakeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inland_lake, container, false);
        ToolbarView toolbar = view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setTitle(R.string.drawer_title_rivers);

        RecyclerView warningsList = view.findViewById(R.id.binnensee_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        warningsList.setLayoutManager(layoutManager);

        // The header always comes first, so the list is never empty even when the database has no
        // lakes.
        List<ListEntry> items = new ArrayList<>();
        items.add(new HeaderEntry(getString(R.string.binnensee_header)));
        MetadataDatabase db = MetadataManager.getInstance(getContext()).getDB();
        StorageManager storageManager = StorageManager.getInstance(getContext());
        List<Binnensee> binnenseen = db.getAllBinnenseen();
        // Sorts the database's list in place before the entries are built, so the displayed order
        // is the comparator's order.
        Collections.sort(binnenseen, new BinnenseeComparator());
        for (Binnensee binnensee : binnenseen) {
            // Lake ids are stored as strings and parsed here; "42" becomes 42, and a non-numeric
            // id throws NumberFormatException.
            long id = Long.parseLong(binnensee.getSeeId());
            items.add(new BinnenseeEntry(binnensee.getName(), id, storageManager.isPushRegisteredForBinnensee(id)));
        }
        // The same StorageManager that supplied the initial toggle states receives the changes
        // through the callback.
        BinnenseeAdapter adapter = new BinnenseeAdapter(items,
                new StorageCallback(this, storageManager));
        warningsList.setAdapter(adapter);

        return view;
    }

    /**
     * Plain String.compareTo is case-sensitive and orders by UTF-16 code units, so "Zell" sorts
     * before "ammer".
     */
    public static int compareByName(Binnensee left, Binnensee right) {
        return left.getName().compareTo(right.getName());
    }

    public static void setPushForLake(InlandLakeFragment fragment, StorageManager manager, String query, long id, boolean checked) {
        fragment.updatePushRegistration(manager, query, id, checked);
    }

    /**
     * The name is stored only when enabling; removal needs just the id.
     */
    private void updatePushRegistration(StorageManager storageManager, String name, long id,
                                        boolean checked) {
        if (checked) {
            storageManager.setPushRegisteredForBinnensee(id, name);
        } else {
            storageManager.removePushForBinnensee(id);
        }
        // Push is registered again after every change, whichever branch ran; requireContext throws
        // IllegalStateException if the fragment is detached by then.
        PushManager.registerPush(requireContext(), true);
    }
}
