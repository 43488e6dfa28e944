/*
 * Darkens a photo's edges for the vignette tool. applyEffect passes the fragment's amount to the
 * static apply, which copies the bitmap and draws one rectangle over the copy with a radial
 * gradient centred on the image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

/**
 * Vignette tool: the amount (0 to 1) is how strong it is.
 */
public class VignetteFragment extends AmountFragment {
    public VignetteFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    @Override
    public Bitmap applyEffect(Bitmap bitmap) {
        return apply(bitmap, context, amount);
    }

    /**
     * Darkens towards the edges: untouched within half the distance to the corners, then black
     * rising to the amount's opacity at the corners. An amount of 0 returns the bitmap itself.
     */
    public static Bitmap apply(Bitmap bitmap, Context context, float amount) {
        if (amount <= 0) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The copy is mutable so that a Canvas can draw on it, and the input bitmap is left
        // untouched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        // Amounts above 1 are capped at full opacity. An amount of 0.5 gives alpha round(127.5) =
        // 128.
        int edge = Color.argb(Math.round(Math.min(amount, 1) * 255), 0, 0, 0);
        // The radius is half the diagonal, so it reaches the corners exactly. For 400×300 it is
        // 250, and the image stays clear up to 125 pixels from the centre.
        paint.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edge}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP));
        new Canvas(result).drawRect(0, 0, w, h, paint);
        return result;
    }
}
