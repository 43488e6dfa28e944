package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of an EditorAdapter list.
 */
public class EditorData {
    public final List<ViewItemList> sections = new ArrayList<>();
}
