/*
 * Callback receiving the integer index of a selected item.
 */
package app.view.callback;

public interface IndexListener {
    void onSelected(int index);
}
