/*
 * A plain mutable holder; callers read and change its brushes list directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Brush strokes and the size of the view they were drawn at.
 */
public class BrushData {
    public List<Brush> brushes = new ArrayList<>();
    public int drawWidth;
    public int drawHeight;

    /**
     * Takes over the other data's strokes and draw size.
     */
    public void merge(BrushData other) {
        // Strokes are appended after the current ones, while the size fields are overwritten, so a
        // merge keeps only the other data's draw size.
        brushes.addAll(other.brushes);
        drawWidth = other.drawWidth;
        drawHeight = other.drawHeight;
    }
}
