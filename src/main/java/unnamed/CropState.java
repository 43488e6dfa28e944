/*
 * Serializable snapshot of a crop session: image placement, scale, rotation, straighten slider
 * value, flip state, crop rectangle and background choice.
 */
package unnamed;

import java.io.Serializable;

/**
 * Saved state of the crop tool. The crop rect is in the photo file's pixels; selectionId is the
 * crop-region background (-2 and -1 a blurred copy of the photo, else a ColorHelper colour id).
 */
public class CropState implements Serializable {
    public float imageX;
    public float imageY;
    public float scale;
    public float rotation;
    public float sliderValue;
    public float lastIntentionalScale;
    public int flipState;
    public int cropLeft;
    public int cropTop;
    public int cropRight;
    public int cropBottom;
    public int selectionId;
}
