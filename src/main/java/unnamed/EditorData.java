/*
 * Builds the list sections passed to an EditorAdapter; each add wraps one item in its own section,
 * in call order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of an EditorAdapter list.
 */
public class EditorData {
    public final List<ViewItemList> sections = new ArrayList<>();

    /** Adds a section of one item. */
    public void add(int id, String label, Object thumbnailSource) {
        // The fields not set below keep their defaults: no icon and not expanded.
        EditorItem item = new EditorItem();
        item.id = id;
        item.label = label;
        item.thumbnailSource = thumbnailSource;
        ViewItemList section = new ViewItemList(1);
        section.children.add(item);
        sections.add(section);
    }
}
