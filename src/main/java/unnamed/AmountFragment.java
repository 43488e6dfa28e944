/*
 * Stores one amount that the shared slider shows as a percentage; each slider change stores the
 * new amount and calls onParamsChanged, leaving its use to the subclasses.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

/**
 * A tool with one slider for its amount (0 to 1): sharpen and vignette.
 */
public abstract class AmountFragment extends BaseEditorFragment implements BaseEditorFragment.SliderListener {
    public float amount;

    public AmountFragment(PhotoEditorActivity.EditorTool editorTool) {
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
        // Progress is the amount times 100: 0.37 shows as 37.
        addSlider("Amount", Math.round(amount * 100), this);
        super.onViewCreated(view, bundle);
    }

    @Override
    public void onSliderChanged(SeekBar seekBar, int progress) {
        // Inverse of the mapping above: progress 37 stores 0.37.
        amount = progress / 100f;
        onParamsChanged();
    }
}
