package listitems;

/**
 * A lake of the inland-lake push list: its name, id and whether its push warnings are on.
 */
public class BinnenseeEntry implements ListEntry {
    private final String name;
    private final long id;
    private boolean pushEnabled;

    public BinnenseeEntry(String name, long id, boolean pushEnabled) {
        this.name = name;
        this.id = id;
        this.pushEnabled = pushEnabled;
    }

    public String getName() {
        return name;
    }

    public long getId() {
        return id;
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }
}
