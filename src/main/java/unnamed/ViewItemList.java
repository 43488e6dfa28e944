/*
 * Wraps a mutable, initially empty list of EditorItem children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class ViewItemList {

    public final List<EditorItem> children = new ArrayList<EditorItem>();

    public ViewItemList(int maxSize) {
    }
}
