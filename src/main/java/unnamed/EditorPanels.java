/*
 * Shared static slot for one panel container, reachable from any tool without passing a reference.
 */
package unnamed;

import android.widget.FrameLayout;

/**
 * Slots of the open tool panel that tools fill (the brush's undo, redo and clear).
 */
public class EditorPanels {
    public static FrameLayout memoryPanel;
}
