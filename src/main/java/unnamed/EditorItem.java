/*
 * Plain data for one list entry; EditorData.add sets id, label and thumbnailSource and leaves the
 * rest at their defaults.
 */
package unnamed;

/**
 * One entry of an EditorAdapter list. id -50 is the reset item; iconRes -1 is no icon.
 */
public class EditorItem {
    public int id;
    public int iconRes = -1;
    public String label;
    /** What the entry's thumbnail is made from; passed on to the listener unchanged. */
    public Object thumbnailSource;
    public boolean expanded;
}
