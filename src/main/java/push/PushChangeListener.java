package push;

/**
 * Told when the user switches the push warnings of one list entry (e.g. a lake) on or off.
 */
public interface PushChangeListener {
    void onPushChanged(String name, long id, boolean enabled);
}
