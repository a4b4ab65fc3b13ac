/*
 * Lets a list item change its look when it is picked up and when it is dropped.
 */
package app.list.touch;

public interface SelectableItem {
    public void onItemClear();
    public void onItemSelected();
}
