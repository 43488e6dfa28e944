package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

/**
 * Dims the area outside the crop rect and draws a grid inside it.
 * TODO(issue 4): compile-only so far; it draws nothing.
 */
public class CropperBorderView extends View {

    public CropperBorderView(Context context) {
        super(context);
    }

    public void setCropRect(RectF cropRect) {
    }

    public void setActiveRegionGridLineWidth(int width) {
    }

    public void setInactiveRegionColor(int color) {
    }
}
