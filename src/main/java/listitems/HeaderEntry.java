package listitems;

/**
 * The explaining text above the lakes of the inland-lake push list.
 */
public class HeaderEntry implements ListEntry {
    private final String text;

    public HeaderEntry(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
