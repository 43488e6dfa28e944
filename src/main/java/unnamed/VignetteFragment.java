package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

/**
 * Vignette tool: one slider for the amount (0 to 1).
 */
public class VignetteFragment extends BaseEditorFragment implements SeekBar.OnSeekBarChangeListener {
    public float amount;

    public VignetteFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getAmount() {
        return amount;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        addSlider("Amount", Math.round(amount * 100), this);
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        amount = progress / 100f;
        onParamsChanged();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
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
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        int edge = Color.argb(Math.round(Math.min(amount, 1) * 255), 0, 0, 0);
        paint.setShader(new RadialGradient(w / 2f, h / 2f, (float) Math.hypot(w, h) / 2,
                new int[]{Color.TRANSPARENT, Color.TRANSPARENT, edge}, new float[]{0, 0.5f, 1}, Shader.TileMode.CLAMP));
        new Canvas(result).drawRect(0, 0, w, h, paint);
        return result;
    }
}
