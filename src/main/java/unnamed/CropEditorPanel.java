/*
 * A fragment panel for cropping and straightening one bitmap and choosing what fills the crop
 * region background. setImage, setSourceSize, setCropId, setSpecialImages and restoreState must be
 * called before onViewCreated. That method builds the controls and a CropImageView, then restores
 * the transform, flip, slider value and background selection from savedState once the views are
 * laid out. After that, the slider turns the image by each change in its value, a button turns it
 * by -90 degrees, and the scroller picks either a plain color or a blurred copy made on an
 * AsyncTask. saveState reads all of this back into a CropState, and the editor animation callbacks
 * ease the slider to zero during a reset.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintSet;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.esc.dragtextview.BrushColorScroller;
import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;
import com.solsanex.birthdayvideomaker.esc.dragtextview.SubHolder;

import java.text.DecimalFormat;

public class CropEditorPanel extends BaseEditorFragment implements CropCallback, EditorAnimator.EditorListener, CropModeListener, BrushColorScroller.SelectionListener {
    /**
     * The committed background selection. -2 is the default used by the scroller's start id, by a
     * reset and by onApply when the covering mode is 0.
     */
    public int selectionId = -2;
    /**
     * Checked by onCancel and onApply so they close the selection scroller first, before handling
     * the panel itself.
     */
    public boolean panelVisible;
    /**
     * The slider value captured when a reset starts. onAnimationProgress eases the slider from
     * here to zero.
     */
    public float baseValue;
    /**
     * Read in onViewCreated and in the posted transform restore. It stays null on a fresh start,
     * so the defaults apply.
     */
    public CropState savedState;
    public BrushColorScroller colorScroller;
    public CropImageView cropView;
    public Bitmap sourceBitmap;
    public Bitmap specialImage1;
    public Bitmap specialImage2;
    /**
     * A quarter of this is the target size that BitmapLoader.scaleDown receives before blurring.
     */
    public int sourceSize;
    public String cropId;
    public SubHolder valueSlider;
    public boolean ready;
    /**
     * At most one blur runs at a time, because every new decode cancels the previous one first.
     */
    public ImageDecodeTask decodeTask;
    public DecimalFormat valueFormat = new DecimalFormat("#.#");
    /**
     * The angle the rotate animator reached on its last frame. Each frame applies only the
     * difference from it.
     */
    public float rotation;
    public ValueAnimator rotateAnimator;

    public CropEditorPanel(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    /** Snaps the slider back to zero when it settles close to it. */
    @Override
    public void onValueSettled(float value) {
        if (value >= -0.3f && value <= 0.3f) {
            valueSlider.setCurrentValue(0f);
        }
    }

    /**
     * While the scroller is open, puts back the last committed id, which drops the previewed
     * choice, and closes the scroller without leaving the panel.
     */
    @Override
    public void onCancel() {

        if (panelVisible) {
            colorScroller.setSelectionId(selectionId);
            setPanelVisible(false);
        } else {
            super.onCancel();
        }
    }

    /**
     * While the scroller is open, commits the scroller's current id as the selection. Otherwise,
     * once the views exist, a covering mode of 0 clears the selection to -2 before the base panel
     * applies.
     */
    @Override
    public void onApply() {
        if (panelVisible) {
            selectionId = colorScroller.getSelectionId();
            colorScroller.setSelectionId(selectionId);
            setPanelVisible(false);
        } else {
            if (ready) {
                if (cropView.getCropRectCoveringMode() == 0) {
                    selectionId = -2;
                }
            }
            super.onApply();
        }


    }

    /**
     * Dispatches the flip, rotate, open-background and reset controls. The base class handles the
     * click first.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cropperiv:
                cropView.updateFlipState(300L);
                return;
            case R.id.ivcropper:
                rotateImage();
                return;
            case R.id.cropper_tv:
                setPanelVisible(true);
                return;
            case R.id.nav_nxtfl:
                // Reset. It hides the background button and clears the selection, then stops the
                // running turn and the slider fling before it captures baseValue. Capturing in
                // that order means the slider cannot move after the value is read. The crop view's
                // animation then drives onAnimationStart, onAnimationProgress and onAnimationEnd.
                controlsContainer.findViewById(R.id.cropper_tv).setVisibility(View.INVISIBLE);
                selectionId = -2;
                colorScroller.setSelectionId(selectionId);
                cancelRotation();
                stopFling();
                baseValue = valueSlider.getCurrentValue();
                cropView.animateToCropBounds(300L);
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // Ends any turn, stops the fling, frees the crop view's resources and cancels the blur. A
        // cancelled task never reaches the background update in onPostExecute.
        super.onDestroy();
        cancelRotation();
        stopFling();
        cropView.releaseResources();
        cancelDecode();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        /** adjust the preview container constraints*/
        ConstraintSet constraintSet = new ConstraintSet();
        // Clears the preview container's dimension ratio in the root layout, so it is no longer
        // tied to a fixed aspect.
        constraintSet.clone(rootLayout);
        constraintSet.setDimensionRatio(previewContainer.getId(), null);
        constraintSet.applyTo(rootLayout);

        /** set up the top bar*/
        topBar.titleView.setVisibility(View.GONE);
        topBar.actionButton.setText("Reset");

        /** inflate the cropper controls*/
        getLayoutInflater().inflate(R.layout.video_editor_cropper, controlsContainer);
        View cropperiv = controlsContainer.findViewById(R.id.cropperiv);
        View ivcropper = controlsContainer.findViewById(R.id.ivcropper);
        View cropper_tv = controlsContainer.findViewById(R.id.cropper_tv);
        cropperiv.setOnTouchListener(new NoOpTouchListener());
        ivcropper.setOnTouchListener(new NoOpTouchListener());
        cropper_tv.setOnTouchListener(new NoOpTouchListener());
        cropperiv.setOnClickListener(this);
        ivcropper.setOnClickListener(this);
        cropper_tv.setOnClickListener(this);
        // The selection is restored before the scroller is set up, so the posted runnable and
        // applySelectionId below both use the saved id.
        if (savedState != null) {
            selectionId = savedState.selectionId;
        }
        colorScroller = controlsContainer.findViewById(R.id.cropper_scrll);
        colorScroller.setColorSectionSize(dpToPx(36f));
        colorScroller.setStartColorId(-2);
        colorScroller.setImageForSpecialID1(this.specialImage1);
        colorScroller.setImageForSpecialID2(this.specialImage2);
        // Posted to the scroller's queue so that it runs after the view is attached. The listener
        // is attached only after the restored id has been set.
        colorScroller.post(new Runnable() {
            @Override
            public void run() {
                getColorScroller(CropEditorPanel.this).setSelectionId(selectionId);
                getColorScroller(CropEditorPanel.this).setSelectionListener(CropEditorPanel.this);
            }
        });
        valueSlider = controlsContainer.findViewById(R.id.cropper_subholder);
        valueSlider.setBackgroundColor(getContext().getResources().getColor(R.color.semiestblack));
        valueSlider.setCurrentValueIndicatorColor(getContext().getResources().getColor(R.color.contrastcol));
        if (savedState != null) {
            valueSlider.setCurrentValue(savedState.sliderValue);
        }
        // The label is filled before the listener is attached, so the restored slider value shows
        // without turning the image.
        showValue(valueSlider.getCurrentValue());
        valueSlider.setValueListener(this);
        cropView = new CropImageView(getContext());
        previewContainer.addView(cropView);
        cropView.getPreviewEditorCropperBorder().setActiveRegionGridLineWidth(dpToPx(1f));
        cropView.getPreviewEditorCropperBorder().setInactiveRegionColor(getContext().getResources().getColor(R.color.semiestblack));
        cropView.setImage(sourceBitmap);
        cropView.getEditorFreshStart().addListener(this);
        cropView.setCropRectCoveringModeChangeListener(this);
        // The view stays hidden until the posted runnable has restored the saved position, scale,
        // rotation and flip. This keeps the unrestored image from showing first.
        cropView.setVisibility(View.INVISIBLE);
        cropView.post(new Runnable() {
            @Override
            public void run() {
                if (getSavedState(CropEditorPanel.this) != null) {
                    getCropView(CropEditorPanel.this).setTransform(getSavedState(CropEditorPanel.this).imageX, getSavedState(CropEditorPanel.this).imageY, getSavedState(CropEditorPanel.this).scale, getSavedState(CropEditorPanel.this).rotation);
                    getCropView(CropEditorPanel.this).setLastIntentionalScale(getSavedState(CropEditorPanel.this).lastIntentionalScale);
                    getCropView(CropEditorPanel.this).setImageFlipState(getSavedState(CropEditorPanel.this).flipState);
                }
                getCropView(CropEditorPanel.this).setVisibility(View.VISIBLE);
            }
        });
        // Shows the background for the restored or default id. The default -2 starts a blur decode
        // straight away.
        applySelectionId(selectionId);
        super.onViewCreated(view, bundle);
        // Set last: saveState returns null and onApply skips the covering-mode check until the
        // views exist.
        ready = true;
    }

    public void cancelDecode() {
        if (decodeTask != null) {
            decodeTask.cancel(false);
            decodeTask = null;
        }
    }

    /**
     * Returns null until onViewCreated has finished. The crop rectangle comes from the view for
     * the given cropId, and the rest copies the view's transform and the slider.
     */
    public CropState saveState() {
        if (!ready) {
            return null;
        }
        CropState cropState = new CropState();
        cropState.imageX = cropView.getImageX();
        cropState.imageY = cropView.getImageY();
        cropState.scale = cropView.getImageScale();
        cropState.rotation = cropView.getImageRotation();
        cropState.sliderValue = valueSlider.getCurrentValue();
        cropState.flipState = cropView.getImageFlipState();
        Rect source = cropView.getCropRectForFile(cropId);
        cropState.cropLeft = source.left;
        cropState.cropTop = source.top;
        cropState.cropRight = source.right;
        cropState.cropBottom = source.bottom;
        cropState.lastIntentionalScale = cropView.getLastIntentionalScale();
        cropState.selectionId = selectionId;
        return cropState;
    }

    /**
     * Turns the image by -90 degrees over 200 ms. Each frame passes only the step since the last
     * frame, so frames at -30 and -75 rotate by -30 and then -45, and the steps sum to -90.
     */
    public final void rotateImage() {
        // Any earlier turn is finished first. This works because rotation is reset to 0 for the
        // new animator.
        cancelRotation();
        rotation = 0.0f;
        rotateAnimator = ValueAnimator.ofFloat(0.0f, -90.0f);
        rotateAnimator.setDuration(200);
        rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                CropImageView imageView = getCropView(CropEditorPanel.this);
                float rotation = floatValue - getRotation(CropEditorPanel.this);
                imageView.rotateImage(rotation, false);
                setRotation(CropEditorPanel.this, floatValue);
            }
        });
        rotateAnimator.start();
    }

    public final void cancelRotation() {
        // end() rather than cancel() jumps to the final value, so the earlier turn still completes
        // its full -90.
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.end();
        }
    }

    public final void stopFling() {
        valueSlider.getScroller().fling(0);
    }

    /**
     * Cancels the pending blur before it starts a new one for this id.
     */
    public final void decodeImage(int selectionId) {
        cancelDecode();
        this.decodeTask = new ImageDecodeTask(selectionId);
        this.decodeTask.execute(new Void[0]);
    }

    /**
     * The "#.#" pattern keeps at most one decimal, so 12.34 shows as "12.3°" and 5.0 as "5°".
     */
    public final void showValue(float f) {
        ((TextView) controlsContainer.findViewById(R.id.croppertv)).setText(this.valueFormat.format(f) + "\u00B0");
    }

    public void setSourceSize(int i) {
        this.sourceSize = i;
    }

    public void restoreState(CropState cropState) {
        this.savedState = cropState;
    }

    @Override
    public void onAnimationEnd() {
        // Reattaches what onAnimationStart detached and turns background drawing back on.
        this.valueSlider.setValueListener(this);
        this.cropView.setCropRectCoveringModeChangeListener(this);
        this.cropView.setCropRegionBackgroundDrawingEnabled(true);
    }

    /** Ids -2 and -1 use a blurred copy of the image as background, others a plain color. */
    public final void applySelectionId(int i) {
        // Cancelling here stops a blur that is still running for an earlier selection from
        // delivering its image after this choice.
        cancelDecode();
        if (i == -2 || i == -1) {
            decodeImage(i);
        } else {
            this.cropView.setCropRegionBackgroundColor(ColorHelper.getColor(i, 1));
        }
    }

    public void setImage(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
    }

    public void setCropId(String str) {
        this.cropId = str;
    }

    public void setSpecialImages(Bitmap bitmap, Bitmap bitmap2) {
        this.specialImage1 = bitmap;
        this.specialImage2 = bitmap2;
    }

    public final int dpToPx(float f) {
        return ViewUtils.dpToPx(f, getContext());
    }

    /**
     * These static accessors give the anonymous runnables, the animator listener and
     * ImageDecodeTask access to the panel's fields.
     */
    public static int getSelectionId(CropEditorPanel cropEditorFragment) {
        return cropEditorFragment.selectionId;
    }

    public static BrushColorScroller getColorScroller(CropEditorPanel cropEditorFragment) {
        return cropEditorFragment.colorScroller;
    }

    public static CropState getSavedState(CropEditorPanel cropEditorFragment) {
        return cropEditorFragment.savedState;
    }

    public static CropImageView getCropView(CropEditorPanel cropEditorFragment) {
        return cropEditorFragment.cropView;
    }

    public static float getRotation(CropEditorPanel cropEditorFragment) {
        return cropEditorFragment.rotation;
    }

    public static float setRotation(CropEditorPanel cropEditorFragment, float f) {
        cropEditorFragment.rotation = f;
        return f;
    }

    public static Bitmap getSourceBitmap(CropEditorPanel cropEditorFragment) {
        return cropEditorFragment.sourceBitmap;
    }

    public static int getSourceSize(CropEditorPanel cropEditorFragment) {
        return cropEditorFragment.sourceSize;
    }

    /**
     * Blurs with radius 10 for id -2 and 20 for any other id. In practice that other id is -1. A
     * new BlurHelper is created and released on each call.
     */
    public static Bitmap blurBitmap(int i, Bitmap bitmap, Context context) {
        BlurHelper blurHelper = new BlurHelper(context);
        Bitmap blurred = blurHelper.blur(bitmap, i == -2 ? 10.0f : 20.0f);
        blurHelper.release();
        return blurred;
    }

    /** Passes the crop region in screen coordinates on to the base panel. */
    @Override
    public void updateTargetRect(Rect rect) {
        // Turns the crop rect from view-local to screen coordinates. With the view at (100, 200)
        // and a rect at left 10, top 20, 300 wide and 400 tall, the result is (110, 220, 410,
        // 620). Left and top are truncated before the width and height are added.
        int[] location = new int[2];
        cropView.getLocationOnScreen(location);
        RectF cropRectForDrawing = cropView.getCropRect();
        int left = (int) (location[0] + cropRectForDrawing.left);
        int top = (int) (location[1] + cropRectForDrawing.top);
        super.updateTargetRect(new Rect(left, top, (int) (left + cropRectForDrawing.width()), (int) (top + cropRectForDrawing.height())));
    }

    @Override
    public void onSelectionChanged(int colorId, int colorIndex, BrushColorScroller colorScroller) {
        applySelectionId(colorId);
    }

    @Override
    public void onCropRectCoveringModeChanged(int mode, int previousMode) {
        View backgroundButton = controlsContainer.findViewById(R.id.cropper_tv);
        // The background button appears only in covering mode 1.
        if (mode == 1) {
            backgroundButton.setVisibility(View.VISIBLE);
        } else {
            backgroundButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onValueChanged(float value, float previousValue) {
        // Values within 0.3 of zero snap to 0: 0.2 after 1.5 rotates by -1.5 and shows 0.
        if (value >= -0.3f && value <= 0.3f) {
            value = 0f;
        }
        // The previous slider value is snapped alike, so the image turns only by the change.
        if (previousValue >= -0.3f && previousValue <= 0.3f) {
            previousValue = 0f;
        }
        // Applying only the difference keeps the image's total rotation equal to the snapped
        // slider value.
        cropView.rotateBy(value - previousValue);
        showValue(value);
    }

    @Override
    public void onAnimationStart() {
        // Detaching the slider listener stops the setCurrentValue calls in onAnimationProgress
        // from rotating the image a second time through onValueChanged. Mode changes and
        // background drawing are also paused until onAnimationEnd.
        valueSlider.setValueListener(null);
        cropView.setCropRectCoveringModeChangeListener(null);
        cropView.setCropRegionBackgroundDrawingEnabled(false);
    }

    @Override
    public void onAnimationProgress(float f) {
        // Takes the value from IntArrays.lerp between baseValue and 0 at progress f. The label is
        // updated directly because the listener is detached.
        float value = IntArrays.lerp(baseValue, 0.0f, f);
        valueSlider.setCurrentValue(value);
        showValue(value);
    }

    /**
     * Passing true fades the cropperll panel from 1 to 0 and then hides it, while the
     * cropper_scrll scroller fades in from 0. Passing false reverses this. Both views are made
     * visible first so the fade-in can be seen. Each end action hides only the view that faded
     * out.
     */
    public final void setPanelVisible(boolean isPanelVisible) {
        final View panel = controlsContainer.findViewById(R.id.cropperll);
        final View scroll = controlsContainer.findViewById(R.id.cropper_scrll);

        if (isPanelVisible) {
            panel.setAlpha(1f);
        } else {
            panel.setAlpha(0f);
        }
        panel.setVisibility(View.VISIBLE);
        panel.animate()
                .alpha(isPanelVisible ? 0f : 1f)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (isPanelVisible) {
                            panel.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .start();
        if (isPanelVisible) {
            scroll.setAlpha(0f);
        } else {
            scroll.setAlpha(1f);
        }
        scroll.setVisibility(View.VISIBLE);
        scroll
                .animate()
                .alpha(isPanelVisible ? 1f : 0f)
                .setDuration(200)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPanelVisible) {
                            scroll.setVisibility(View.INVISIBLE);
                        }
                    }
                })
                .start();
        // Set at once, not when the fade ends, so onCancel and onApply see the new state
        // mid-animation.
        panelVisible = isPanelVisible;
    }

    /**
     * Scales the source down to a quarter of sourceSize, blurs that copy for the chosen id and
     * hands the result to the crop view on the main thread.
     */
    public class ImageDecodeTask extends AsyncTask<Void, Void, Bitmap> {
        public int selectionId;

        public ImageDecodeTask(int i) {
            this.selectionId = i;
        }

        @Override
        public Bitmap doInBackground(Void... voidArr) {
            Bitmap sourceBitmap = getSourceBitmap(CropEditorPanel.this);
            int sourceSize = getSourceSize(CropEditorPanel.this);
            sourceBitmap = BitmapLoader.scaleDown(sourceBitmap, (int) (((float) sourceSize) * 0.25f));
            // Checking cancellation after the scale-down skips the blur when a newer selection has
            // replaced this one.
            if (isCancelled()) {
                return null;
            }
            Context context = CropEditorPanel.this.getContext();
            Bitmap blurBitmap = blurBitmap(this.selectionId, sourceBitmap, context);
            // scaleDown may return the source itself and the blur may return its input. Recycling
            // in either case would destroy a bitmap that is still in use.
            if (!(sourceBitmap == getSourceBitmap(CropEditorPanel.this) || sourceBitmap == blurBitmap)) {
                sourceBitmap.recycle();
            }
            return blurBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Cancelled tasks drop their result, so only the latest selection's blur is shown.
            if (!isCancelled()) {
                if (bitmap != null) {
                    Bitmap previousImage = getCropView(CropEditorPanel.this).getCropRegionBackgroundImage();
                    // The old image is detached before it is recycled, so the view never holds a
                    // recycled bitmap.
                    if (previousImage != null) {
                        getCropView(CropEditorPanel.this).setCropRegionBackgroundImage(null);
                        previousImage.recycle();
                    }
                    getCropView(CropEditorPanel.this).setCropRegionBackgroundImage(bitmap);
                }
            }
        }
    }
}
