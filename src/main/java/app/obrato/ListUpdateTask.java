/*
 * Captures search results, the screen binding, the search text and the fragment so that the
 * empty-state update can run later. When run, it passes all four unchanged to the static
 * updateEmptyState, in the order items, binding, text, fragment.
 */
package app.obrato;

import java.util.ArrayList;

import app.ui.binding.SearchScreenBinding;

// Runnable forwarding search results to SammelalarmierungSearchPlacesFragment.updateEmptyStateStatic.
public final class ListUpdateTask implements Runnable {
    public final ArrayList items;
    public final SearchScreenBinding target;
    public final String text;
    public final SammelalarmierungSearchPlacesFragment owner;

    public ListUpdateTask(ArrayList items, SearchScreenBinding target, String text, SammelalarmierungSearchPlacesFragment owner) {
        this.items = items;
        this.target = target;
        this.text = text;
        this.owner = owner;
    }

    @Override
    public void run() {
        SammelalarmierungSearchPlacesFragment.updateEmptyState(this.items, this.target, this.text, this.owner);
    }
}
