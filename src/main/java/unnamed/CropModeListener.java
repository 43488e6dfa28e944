/*
 * Callback for a change of an integer mode, given together with the mode before it.
 */
package unnamed;

/**
 * Told when the crop rect's covering mode changes (0: the image covers the crop rect; 1: not).
 */
public interface CropModeListener {
    void onCropRectCoveringModeChanged(int mode, int previousMode);
}
