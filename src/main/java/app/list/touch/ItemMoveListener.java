/*
 * Receives each accepted drag step as a source and a target adapter position.
 */
package app.list.touch;

public interface ItemMoveListener {
    public void onItemMove(int from, int to);
}
