/*
 * Runs a drawing panel over the editor image. It builds a PaintView inside the canvas container
 * and puts undo, redo and clear controls into the shared memory panel. It fills the brush panel
 * with two seek bars (size and opacity) and three horizontal lists (colour, kind and tip). Seek
 * bar moves, list picks and action selections all push settings into that PaintView, and its draw
 * callback keeps the buttons and lists in step. Size limits are set only after the view is laid
 * out. On apply, the strokes and the draw view's size go into brushData, which the static
 * renderBrushes later paints onto a full-size bitmap.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the seek bar, list and draw callbacks itself, so every adapter, seek bar and the
 * PaintView report straight back to this fragment.
 */
public class BrushEditorFragment extends BaseEditorFragment implements SeekBar.OnSeekBarChangeListener, ColorAdapter.Listener, KindAdapter.Listener, TipAdapter.Listener, PaintView.DrawListener {
    /**
     * Opacity starts fully opaque, and the opacity seek bar's range is mapped onto
     * minOpacity..maxOpacity.
     */
    public float brushOpacity = 1.0f, maxOpacity = 1.0f, minOpacity = 0.1f;
    /**
     * These stay zero until the post-layout runnable in onViewCreated sets them from the view's
     * size.
     */
    public float maxBrushSize, minBrushSize, brushSize;
    /**
     * Two slider rows: index 0 is size and index 1 is opacity; the same index is stored as each
     * seek bar's tag.
     */
    public View[] sizeViews = new View[2];

    public KindAdapter kindAdapter;
    public Brush brushKind;
    public ColorAdapter colorAdapter;
    public TipAdapter tipAdapter;

    /**
     * 0 means the colour list is showing and 1 the kind list; while on 1, onCancel and onApply go
     * back to page 0 instead of closing.
     */
    public int pageIndex;
    public List<View> pageViews = new ArrayList<>();

    /**
     * onViewCreated hands these brushes to the PaintView, so data merged in before the view is
     * built reappears as existing strokes.
     */
    public BrushData brushData = new BrushData();

    public PaintView brushView;

    /**
     * Fixed at construction; it decides the size range, which BrushFactory overload is used and
     * whether the colour or the tip list is shown.
     */
    public final BrushMode mode;

    /**
     * Each action carries a label and an icon; onActionSelected decides what each one does.
     */
    public enum BrushAction {
        BRUSH("Brush", R.drawable.vmedtrbrsh1),
        ERASE("Erase", R.drawable.vmedtrresetbrsh),
        BRUSH_TIP("Brush Tip", R.drawable.vmedtrbrsh),
        COLOR("Color", R.drawable.vmedtrbrshcol);

        public final int iconRes;
        public final String label;

        private BrushAction(String label, int iconRes) {
            this.label = label;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return this.iconRes;
        }

        public String getLabel() {
            return this.label;
        }
    }

    public enum BrushMode {
        NORMAL,
        MAGIC_BRUSH
    }

    public void setRecentItems(List<Integer> list) {
    }

    @Override
    public boolean onDrawableClick(int position, Drawable drawable) {
        // A colour swatch of the colour list: its colour becomes the brush colour.
        setBrushColor(((ColorDrawable) drawable).getColor());
        return true;
    }

    @Override
    public boolean onDrawableLongClick(int position, Drawable drawable) {
        return true;
    }

    /**
     * Starts with the default kind from BrushFactory.create(0); magic mode replaces it in
     * onViewCreated, where a Context is available.
     */
    public BrushEditorFragment(PhotoEditorActivity.EditorTool editorTool, BrushMode brushModel) {
        super(editorTool);
        this.brushKind = BrushFactory.create(0);
        this.mode = brushModel;
    }

    /**
     * Reads the PaintView's undo, redo and stroke state and enables and tints the two buttons and
     * the clear label to match. It needs brushView and the memory panel layout that onViewCreated
     * creates.
     */
    public final void updateMemoryButtons() {
        FrameLayout frameLayout = EditorPanels.memoryPanel;
        ImageButton undoButton = frameLayout.findViewById(R.id.memory_ib);
        ImageButton redoButton = frameLayout.findViewById(R.id.ib_memory);
        TextView textView = frameLayout.findViewById(R.id.memory_tv);
        int enabledColor = getContext().getResources().getColor(R.color.contrastcol);
        int disabledColor = getContext().getResources().getColor(R.color.smigry);
        ColorStateList enabledTint = ColorStateList.valueOf(enabledColor);
        ColorStateList disabledTint = ColorStateList.valueOf(disabledColor);
        if (this.brushView.canUndo()) {
            undoButton.setEnabled(true);
            ImageViewCompat.setImageTintList(undoButton, enabledTint);
        } else {
            undoButton.setEnabled(false);
            ImageViewCompat.setImageTintList(undoButton, disabledTint);
        }
        if (this.brushView.canRedo()) {
            redoButton.setEnabled(true);
            ImageViewCompat.setImageTintList(redoButton, enabledTint);
        } else {
            redoButton.setEnabled(false);
            ImageViewCompat.setImageTintList(redoButton, disabledTint);
        }
        // The clear label is a TextView, so it is recoloured through its text colour rather than
        // an image tint.
        if (this.brushView.hasStrokes()) {
            textView.setEnabled(true);
            textView.setTextColor(enabledColor);
            return;
        }
        textView.setEnabled(false);
        textView.setTextColor(disabledColor);
    }

    /**
     * Does nothing before the view is built; otherwise the buttons are refreshed, because undo and
     * redo availability has changed.
     */
    public final void undo() {
        PaintView brushView = this.brushView;
        if (brushView != null) {
            brushView.undo();
            updateMemoryButtons();
        }
    }

    public final void redo() {
        PaintView paintView = this.brushView;
        if (paintView != null) {
            paintView.redo();
            updateMemoryButtons();
        }
    }

    /**
     * Removes every stroke through the PaintView, then refreshes the buttons the same way as undo
     * and redo.
     */
    public final void clearStrokes() {
        PaintView paintView = this.brushView;
        if (paintView != null) {
            paintView.clearAll();
            updateMemoryButtons();
        }
    }

    /**
     * Marks the PaintView's current colour as the selected swatch.
     */
    public final void refreshColorAdapter() {
        this.colorAdapter.setSelectedColor(this.brushView.getBrushColor());
        this.colorAdapter.notifyDataSetChanged();
    }

    public final void refreshTipAdapter() {
        // Gives the colour adapter a flag that is true only when the PaintView holds at least one
        // stroke.
        this.colorAdapter.setTipEnabled(this.brushView.getBrushes().size() > 0);
        this.colorAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCancel() {
        // Page 1 is the kind list; cancel returns to the colour page and keeps the editor open.
        if (this.pageIndex == 1) {
            switchPage(0);
        } else {
            super.onCancel();
        }
    }

    @Override
    public void onApply() {
        if (this.pageIndex == 1) {
            switchPage(0);
            return;
        }
        // Stored with the draw view's size so renderBrushes can later scale the strokes to the
        // real bitmap.
        this.brushData.brushes = this.brushView.getBrushes();
        this.brushData.drawWidth = brushView.getDrawWidth();
        this.brushData.drawHeight = brushView.getDrawHeight();
        super.onApply();
    }

    public BrushMode getMode() {
        return this.mode;
    }

    public BrushData getBrushData() {
        return this.brushData;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Magic mode needs the Context-taking factory overload, which the constructor could not
        // call.
        if (this.mode == BrushMode.MAGIC_BRUSH) {
            this.brushKind = BrushFactory.create(0, getContext());
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.brushPanel.getLayoutParams();
        layoutParams.topMargin = 0;
        layoutParams.bottomMargin = 0;
        this.brushPanel.requestLayout();
        // The memory panel is shared, so it is emptied before the undo, redo and clear layout is
        // inflated into it.
        FrameLayout frameLayout = EditorPanels.memoryPanel;
        frameLayout.removeAllViews();
        getLayoutInflater().inflate(R.layout.video_editor_brush, frameLayout, true);
        frameLayout.findViewById(R.id.memory_ib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                undo();
            }
        });
        frameLayout.findViewById(R.id.ib_memory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                redo();
            }
        });
        frameLayout.findViewById(R.id.memory_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearStrokes();
            }
        });
        getLayoutInflater().inflate(R.layout.video_editor_brsh, this.brushPanel, true);
        LinearLayout lLsize = this.brushPanel.findViewById(R.id.llbr);
        // Builds both slider rows. Every row but the last gets a 7 dp bottom margin, and rows stay
        // invisible until the size range is known after layout.
        int i = 0;
        while (true) {
            if (i >= this.sizeViews.length) {
                break;
            }
            this.sizeViews[i] = getLayoutInflater().inflate(R.layout.video_editor_size, lLsize, false);
            if (i < this.sizeViews.length - 1) {
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.bottomMargin = ViewUtils.dpToPx(7.0f, getContext());
                lLsize.addView(this.sizeViews[i], rowParams);
            } else {
                lLsize.addView(this.sizeViews[i]);
            }
            this.sizeViews[i].setVisibility(View.INVISIBLE);
            TextView textView = this.sizeViews[i].findViewById(R.id.story_tveditor);
            SeekBar seekBar = this.sizeViews[i].findViewById(R.id.story_editordsk);
            // The tag carries the row index that the seek bar callbacks use to tell size from
            // opacity.
            seekBar.setTag(Integer.valueOf(i));
            seekBar.setOnSeekBarChangeListener(this);
            textView.setText(i == 0 ? "Size" : "Opacity");
            i++;
        }
        RecyclerView rvColor = this.brushPanel.findViewById(R.id.rvbr);
        this.colorAdapter = new ColorAdapter();
        this.colorAdapter.setListener(this);
        SpacingDecoration colorSpacing = new SpacingDecoration(ViewUtils.dpToPx(5.0f, getContext()), 0);
        LinearLayoutManager colorLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvColor.setLayoutManager(colorLayoutManager);
        rvColor.setAdapter(this.colorAdapter);
        rvColor.addItemDecoration(colorSpacing);
        RecyclerView rvType = this.brushPanel.findViewById(R.id.rv_br);
        this.kindAdapter = new KindAdapter(this);
        this.kindAdapter.setListener(this);
        SpacingDecoration typeSpacing = new SpacingDecoration(ViewUtils.dpToPx(5.0f, getContext()), 0);
        LinearLayoutManager typeLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvType.setLayoutManager(typeLayoutManager);
        rvType.setAdapter(this.kindAdapter);
        rvType.addItemDecoration(typeSpacing);
        // Order matters: index 0 is the colour list and index 1 the kind list, matching the
        // indices given to switchPage. The tip list is not a page.
        this.pageViews.add(rvColor);
        this.pageViews.add(rvType);
        RecyclerView rvTip = this.brushPanel.findViewById(R.id.br_rv);
        this.tipAdapter = new TipAdapter(this);
        this.tipAdapter.setListener(this);
        SpacingDecoration tipSpacing = new SpacingDecoration(ViewUtils.dpToPx(5.0f, getContext()), 0);
        LinearLayoutManager tipLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvTip.setLayoutManager(tipLayoutManager);
        rvTip.setAdapter(this.tipAdapter);
        rvTip.addItemDecoration(tipSpacing);
        // The PaintView draws over mainBitmap, starting grey at the current opacity and with any
        // brushes already in brushData.
        this.brushView = new PaintView(getContext());
        this.brushView.setMainImageBitmap(this.mainBitmap);
        this.brushView.setKindOfBrush(this.brushKind);
        this.brushView.setBrushColor(Color.GRAY);
        this.brushView.setBrushOpacity(this.brushOpacity);
        this.brushView.setBrushes(this.brushData.brushes);
        this.brushView.setDrawListener(this);
        this.canvasContainer.addView(this.brushView);
        // Size limits depend on the laid-out view size, so they are set after layout
        this.brushView.post(new Runnable() {

            @Override
            public void run() {
                // For a 1000 x 800 view the average side is 900, giving min 9, max 225 and start
                // 27; magic mode lowers this to max 63 and start 18.
                float averageSide = ((float) (brushView.getWidth() + brushView.getHeight())) / 2f;
                minBrushSize = 0.01f * averageSide;
                maxBrushSize = 0.25f * averageSide;
                brushSize = 0.03f * averageSide;
                if (getMode() == BrushMode.MAGIC_BRUSH) {
                    maxBrushSize = 0.07f * averageSide;
                    brushSize = 0.02f * averageSide;
                }
                brushView.setBrushSize(brushSize);
                // Each seek bar's progress is set by passing the current value and its min..max
                // range to mapRange; the rows become visible only now.
                for (int i = 0; i < sizeViews.length; i++) {
                    sizeViews[i].setVisibility(View.VISIBLE);
                    SeekBar seekBar = sizeViews[i].findViewById(R.id.story_editordsk);
                    float progress;
                    if (i == 0) {
                        progress = IntArrays.mapRange(brushSize, minBrushSize, maxBrushSize, 0.0f, (float) seekBar.getMax());
                    } else {
                        progress = IntArrays.mapRange(brushOpacity, minOpacity, maxOpacity, 0.0f, (float) seekBar.getMax());
                    }
                    seekBar.setProgress((int) progress);
                    updateSizeLabel(i);
                }
            }
        });
        // Button and list states are set once here; later changes arrive through onDrawChanged.
        updateMemoryButtons();
        refreshColorAdapter();
        refreshTipAdapter();
        // Normal mode shows the colour list, and magic mode shows the tip list in the same place.
        if (getMode() == BrushMode.NORMAL) {
            rvColor.setVisibility(View.VISIBLE);
            rvTip.setVisibility(View.INVISIBLE);
        } else if (getMode() == BrushMode.MAGIC_BRUSH) {
            rvColor.setVisibility(View.INVISIBLE);
            rvTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null is ignored; otherwise the other data is merged into this fragment's brushData.
     */
    public void mergeBrushData(BrushData other) {
        if (other != null) {
            this.brushData.merge(other);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is refreshed first; then progress 0..max is passed to mapRange with the size
        // or opacity range, as chosen by the tag.
        updateSizeLabel(((Integer) seekBar.getTag()).intValue());
        if (((Integer) seekBar.getTag()).intValue() == 0) {
            this.brushView.setBrushSize(IntArrays.mapRange((float) progress, 0.0f, (float) seekBar.getMax(), this.minBrushSize, this.maxBrushSize));
        } else {
            this.brushView.setBrushOpacity(IntArrays.mapRange((float) progress, 0.0f, (float) seekBar.getMax(), this.minOpacity, this.maxOpacity));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        showSizeValue(((Integer) seekBar.getTag()).intValue());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        showSizeTitle(((Integer) seekBar.getTag()).intValue());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both adapters are null if the view was never created; otherwise both lists redraw.
        RecyclerView.Adapter kindAdapter = this.kindAdapter;
        if (kindAdapter != null) {
            kindAdapter.notifyDataSetChanged();
        }
        RecyclerView.Adapter tipAdapter = this.tipAdapter;
        if (tipAdapter != null) {
            tipAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDrawChanged(PaintView paintView) {
        updateMemoryButtons();
        refreshTipAdapter();
    }

    @Override
    public void onActionSelected(BrushAction brushAction) {
        // Brush sets brush type with a copy of brushKind; Erase uses eraser type with a
        // QuadPenTool; Brush Tip opens page 1; Color opens a picker seeded with the current
        // colour.
        if (brushAction == BrushAction.BRUSH) {
            this.brushView.setBrushType(Brush.BrushType.BRUSH);
            this.brushView.setKindOfBrush(this.brushKind.copy());
        } else if (brushAction == BrushAction.ERASE) {
            this.brushView.setBrushType(Brush.BrushType.ERASER);
            this.brushView.setKindOfBrush(new QuadPenTool());
        } else if (brushAction == BrushAction.BRUSH_TIP) {
            switchPage(1);
        } else if (brushAction == BrushAction.COLOR) {
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(getContext());
            colorPickerDialog.setColor(this.brushView.getBrushColor());
            colorPickerDialog.setListener(new ColorPickerDialog.Listener() {
                @Override
                public final void onColorPicked(int color) {
                    BrushEditorFragment.this.setBrushColor(color);
                }
            });
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                colorPickerDialog.create();
            }
            colorPickerDialog.show();
        }
    }

    /**
     * Used by both the swatch list and the picker, so the selected swatch follows the colour
     * either way.
     */
    public void setBrushColor(int color) {
        this.brushView.setBrushColor(color);
        refreshColorAdapter();
    }

    @Override
    public void onKindSelected(int position) {
        this.brushKind = BrushFactory.create(this.kindAdapter.getItems().get(position).getKind());
        this.brushView.setKindOfBrush(this.brushKind);
    }

    @Override
    public void onTipSelected(int position) {
        this.brushKind = BrushFactory.create(this.tipAdapter.getItems().get(position).getKind(), getContext());
        this.brushView.setKindOfBrush(this.brushKind);
    }

    /**
     * Fades the numeric value in and the row title out; showSizeTitle does the reverse.
     */
    public final void showSizeValue(int index) {
        View view = this.sizeViews[index];
        View valueText = view.findViewById(R.id.storytv_editor);
        View titleText = view.findViewById(R.id.story_tveditor);
        valueText.animate().alpha(1.0f).start();
        titleText.animate().alpha(0.0f).start();
    }

    public final void updateSizeLabel(int index) {
        View view = this.sizeViews[index];
        SeekBar seekBar = view.findViewById(R.id.story_editordsk);
        float progress = (float) seekBar.getProgress();
        float max = (float) seekBar.getMax();
        // The seek bar's position goes through mapRange onto a 1..100 scale, and the fraction is
        // cut off when the number is shown.
        float percent = IntArrays.mapRange(progress, 0.0f, max, 1.0f, 100.0f);
        TextView textView = view.findViewById(R.id.storytv_editor);
        textView.setText("" + (int) percent);
    }

    public final void switchPage(int page) {
        // Picking the current page does nothing. The new page fades in while the old one fades out
        // over 200 ms, and the old page is hidden only when its fade ends.
        if (this.pageIndex != page) {
            final View newPage = pageViews.get(page);
            final View oldPage = pageViews.get(pageIndex);
            // The index is updated before the animations run, so a second call during the fade
            // treats the new page as current.
            pageIndex = page;
            newPage.setAlpha(0.0f);
            newPage.setVisibility(View.VISIBLE);
            newPage.animate().alpha(1.0f).setDuration(200).start();
            oldPage.setAlpha(1.0f);
            oldPage.setVisibility(View.VISIBLE);
            oldPage.animate()
                    .alpha(0.0f)
                    .setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            oldPage.setVisibility(View.INVISIBLE);
                        }
                    })
                    .start();
        }
    }

    public final void showSizeTitle(int index) {
        View view = this.sizeViews[index];
        View valueText = view.findViewById(R.id.storytv_editor);
        View titleText = view.findViewById(R.id.story_tveditor);
        valueText.animate().alpha(0.0f).start();
        titleText.animate().alpha(1.0f).start();
    }

    // Draws the strokes, recorded at the draw view's size, scaled onto a copy of the bitmap
    public static Bitmap renderBrushes(Bitmap bitmap, BrushData brushData) {
        List<Brush> brushes;
        // Returns the input bitmap unchanged when there is no data, no strokes, or a draw width or
        // height below 1.
        if (!(brushData == null || (brushes = brushData.brushes) == null || brushes.size() < 1 || brushData.drawWidth < 1 || brushData.drawHeight < 1)) {
            // Strokes are first drawn at the size they were recorded at, then scaled in one step.
            Bitmap strokeLayer = Bitmap.createBitmap(brushData.drawWidth, brushData.drawHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(strokeLayer);
            for (Brush brush : brushData.brushes) {
                brush.draw(canvas);
            }
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas resultCanvas = new Canvas(resultBitmap);
            resultCanvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
            // Scales by the longer side of the output: a 2000 x 1000 bitmap with draw width 1000
            // gives 2.0. A taller or square bitmap uses the height instead, so 800 x 1200 with
            // draw height 600 also gives 2.0.
            float scale = resultBitmap.getWidth() > resultBitmap.getHeight() ? ((float) resultBitmap.getWidth()) / ((float) brushData.drawWidth) : ((float) resultBitmap.getHeight()) / ((float) brushData.drawHeight);
            resultCanvas.save();
            resultCanvas.scale(scale, scale);
            resultCanvas.drawBitmap(strokeLayer, 0.0f, 0.0f, null);
            resultCanvas.restore();
            // Only the temporary stroke layer is recycled; a new bitmap is returned, and the input
            // is not drawn on.
            strokeLayer.recycle();
            bitmap = resultBitmap;
        }
        return bitmap;
    }
}
