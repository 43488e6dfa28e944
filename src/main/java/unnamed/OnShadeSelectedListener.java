/*
 * Like a colour callback, but it also passes an EditorShadeCol.
 */
package unnamed;

import com.solsanex.birthdayvideomaker.video.sticker.EditorShadeCol;

public interface OnShadeSelectedListener {
    void onShadeSelected(int color, EditorShadeCol shadeCol);
}
