/*
 * Captures the fragment and a search text so the database search can run later. When run, it hands
 * both to the static SammelalarmierungSearchPlacesFragment.searchDatabase.
 */
package app.obrato;

// Runnable forwarding the text to SammelalarmierungSearchPlacesFragment.searchDatabaseStatic.
public final class SetTextTask implements Runnable {
    public final SammelalarmierungSearchPlacesFragment owner;
    public final String text;

    public SetTextTask(SammelalarmierungSearchPlacesFragment owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        SammelalarmierungSearchPlacesFragment.searchDatabase(this.owner, this.text);
    }
}
