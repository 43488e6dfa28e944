/*
 * Selection callback, implemented by FilterFragment to store the picked filter id.
 */
package unnamed;

/**
 * Told which item of an EditorAdapter list was picked; reselected is true when it was picked
 * already.
 */
public interface EditorListener {
    void onItemSelected(EditorMode mode, int id, Object thumbnailSource, boolean reselected);
}
