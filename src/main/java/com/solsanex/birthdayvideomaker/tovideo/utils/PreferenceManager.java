package com.solsanex.birthdayvideomaker.tovideo.utils;

/**
 * Flags for the editor's next save.
 */
public class PreferenceManager {
    /** Show the saved image in the viewer instead of going back to the selection list. */
    public static boolean openViewerAfterSave;
    /** A photo of the selection list is being edited. */
    public static boolean editingImage;
}
