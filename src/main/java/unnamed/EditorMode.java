/*
 * Tag given to an EditorAdapter and handed back in each selection callback.
 */
package unnamed;

/**
 * The tool an EditorAdapter list serves.
 */
public enum EditorMode {
    FILTER,
    ADJUSTMENT
}
