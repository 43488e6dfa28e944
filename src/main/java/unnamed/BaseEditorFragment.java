/*
 * Holds the state every tool panel shares and drives its setup. onAttach takes the host as
 * listener, onCreateView inflates the panel and wires the top bar, and onViewCreated shows the
 * preview and waits for layout. A global layout listener calls fitPreview on each pass until the
 * preview already has the image's fitted size. It then records the on-screen bounds in imageRect
 * and calls onReady once. Cancel, apply and back all go to the EditorListener, while subclasses
 * supply applyEffect and option rows such as sliders.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

/**
 * Base of every tool panel (layout video_editor_panel): a top bar with cancel, title and apply, the
 * preview of the tool's image, and the option rows below it. The host activity is the panel's
 * EditorListener. Once the panel is laid out, the preview sits exactly on the image's rect, which
 * the OnReadyListener is told about.
 */
public abstract class BaseEditorFragment extends Fragment implements View.OnClickListener {

    /**
     * Implemented by the host activity; onAttach casts the context to it.
     */
    public interface EditorListener {
        void onCancel(BaseEditorFragment fragment);

        void onApply(BaseEditorFragment fragment);
    }

    public interface OnReadyListener {
        void onReady();
    }

    /** The top bar views that tools change. actionButton (nav_nxtfl) reaches onClick. */
    public static class TopBar {
        public View titleView;
        public TextView actionButton;
    }

    public static class EditorViews {
        /** The slot beside the title; it is EditorPanels.memoryPanel while the panel is shown. */
        public View extraPanel;
    }

    /**
     * May be null; then the title keeps the text it was inflated with.
     */
    public final PhotoEditorActivity.EditorTool tool;
    public Context context;
    public EditorListener listener;
    public OnReadyListener onReadyListener;
    /**
     * updateTargetRect replaces this object rather than filling it in, so a reference taken
     * earlier keeps the old bounds.
     */
    public Rect imageRect = new Rect();

    /** The image the tool works on (all earlier tools applied). */
    public Bitmap mainBitmap;

    public ConstraintLayout rootLayout;
    public TopBar topBar = new TopBar();
    public EditorViews editorViews = new EditorViews();
    public ViewGroup previewContainer;
    public ImageView previewImageView;
    public ViewGroup canvasContainer;
    public ViewGroup optionsContainer;
    public ViewGroup controlsContainer;
    public ViewGroup brushPanel;

    public BaseEditorFragment(PhotoEditorActivity.EditorTool tool) {
        this.tool = tool;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException when the host does not implement EditorListener, so
        // every host activity must implement it.
        this.listener = (EditorListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_editor_panel, container, false);
        rootLayout = (ConstraintLayout) view;
        topBar.titleView = view.findViewById(R.id.editor_title);
        topBar.actionButton = view.findViewById(R.id.nav_nxtfl);
        editorViews.extraPanel = view.findViewById(R.id.editor_extra);
        previewContainer = view.findViewById(R.id.editor_preview);
        previewImageView = view.findViewById(R.id.editor_preview_image);
        canvasContainer = view.findViewById(R.id.editor_canvas);
        optionsContainer = view.findViewById(R.id.editor_options);
        controlsContainer = view.findViewById(R.id.editor_controls);
        brushPanel = view.findViewById(R.id.editor_brush);
        // Publishes the slot through a static field so other code can reach the open panel;
        // onDestroyView clears it again.
        EditorPanels.memoryPanel = (FrameLayout) editorViews.extraPanel;

        if (tool != null) {
            ((TextView) topBar.titleView).setText(tool.label);
        }
        view.findViewById(R.id.editor_cancel).setOnClickListener(this);
        view.findViewById(R.id.editor_apply).setOnClickListener(this);
        // The action button shares this onClick, but the base onClick reacts only to cancel and
        // apply.
        topBar.actionButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only a base image set before the view exists is shown here, because setBaseImage itself
        // does not refresh the preview.
        if (mainBitmap != null) {
            refreshPreview();
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The preview is first sized to the image; the next layout pass then gives the
                // final rect.
                if (previewContainer.getWidth() == 0 || previewContainer.getHeight() == 0 || fitPreview()) {
                    return;
                }
                // Reached only when the container has a size and fitPreview changed nothing, so
                // onReady fires once, after the final layout pass.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // With an image the rect is that of the fitted image view; without one it is the
                // whole container.
                updateTargetRect(ViewUtils.getViewBounds(mainBitmap != null ? previewImageView : previewContainer));
                if (onReadyListener != null) {
                    onReadyListener.onReady();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static slot only if it still holds this panel's view, so a panel created
        // since then keeps its own.
        if (EditorPanels.memoryPanel == editorViews.extraPanel) {
            EditorPanels.memoryPanel = null;
        }
    }

    /**
     * Sizes the preview, and the canvas drawn over it, to the image fitted into the preview
     * container, centred. Returns false when it has that size already.
     */
    public final boolean fitPreview() {
        if (mainBitmap == null) {
            return false;
        }
        // Fits inside the container on both sides. A 2000x1000 image in a 1000x800 container gives
        // min(0.5, 0.8) = 0.5, so 1000x500; an image smaller than the container is scaled up.
        float scale = Math.min((float) previewContainer.getWidth() / mainBitmap.getWidth(), (float) previewContainer.getHeight() / mainBitmap.getHeight());
        int width = Math.round(mainBitmap.getWidth() * scale);
        int height = Math.round(mainBitmap.getHeight() * scale);
        ViewGroup.LayoutParams params = previewImageView.getLayoutParams();
        // An unchanged size returns false, and that result is what lets the layout listener stop.
        if (params.width == width && params.height == height) {
            return false;
        }
        previewImageView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        // Giving the canvas the same size and place as the image keeps anything drawn over the
        // preview aligned with the image.
        canvasContainer.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.CENTER));
        return true;
    }

    /** Hears a slider of the options panel. */
    public interface SliderListener {
        void onSliderChanged(SeekBar seekBar, int progress);
    }

    /**
     * Adds a titled slider row (video_editor_size) to the options. Its progress runs from 0 to 100.
     */
    public final SeekBar addSlider(String title, int progress, final SliderListener sliderListener) {
        // Inflated against optionsContainer so it gets the right layout params, then added
        // explicitly because attachToRoot is false.
        View row = getLayoutInflater().inflate(R.layout.video_editor_size, optionsContainer, false);
        optionsContainer.addView(row);
        ((TextView) row.findViewById(R.id.story_tveditor)).setText(title);
        SeekBar seekBar = row.findViewById(R.id.story_editordsk);
        seekBar.setMax(100);
        seekBar.setProgress(progress);
        // The listener is attached after setProgress, so the initial value does not call back.
        // Later changes do, whether from the user or from code, because fromUser is not checked.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sliderListener.onSliderChanged(seekBar, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seekBar;
    }

    @Override
    public void onClick(View view) {
        // Any other view, the action button included, does nothing here unless a subclass
        // overrides onClick.
        if (view.getId() == R.id.editor_cancel) {
            onCancel();
        } else if (view.getId() == R.id.editor_apply) {
            onApply();
        }
    }

    public void onCancel() {
        listener.onCancel(this);
    }

    public void onApply() {
        listener.onApply(this);
    }

    /** System back while the panel is open. */
    public void handleBack() {
        // Back behaves exactly like cancel, so the listener's onCancel handles both.
        onCancel();
    }

    /** The tool's effect on a bitmap; the base has none. */
    public Bitmap applyEffect(Bitmap bitmap) {
        // Subclasses override this. refreshPreview passes it mainBitmap, and its result is what
        // the preview shows.
        return bitmap;
    }

    public void refreshPreview() {
        // Needs the views from onCreateView. Each call recomputes the effect from the unchanged
        // mainBitmap, so repeated refreshes never stack effects.
        previewImageView.setImageBitmap(applyEffect(mainBitmap));
    }

    public void onParamsChanged() {
        // Subclasses call this when an option changes; the base just redraws the preview.
        refreshPreview();
    }

    public void setupOptionView(ImageView view) {
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setClickable(true);
    }

    public void setOnReadyListener(OnReadyListener onReadyListener) {
        this.onReadyListener = onReadyListener;
    }

    /** The image's rect on screen, where the editor's image moves while the panel opens. */
    public Rect getImageRect() {
        return imageRect;
    }

    public void updateTargetRect(Rect rect) {
        imageRect = rect;
    }

    public View getPreviewView() {
        return previewImageView;
    }

    public void setCurrentImage(Bitmap bitmap) {
    }

    public void setBaseImage(Bitmap bitmap) {
        // Does not refresh; the image appears at the next refreshPreview or in onViewCreated.
        mainBitmap = bitmap;
    }

    public boolean needsAfterImage() {
        // Base panels ask for no after image, which is why setAfterImage below does nothing.
        return false;
    }

    public void setAfterImage(Bitmap bitmap) {
    }

    public void onOpenStart() {
    }

    public void onOpenEnd() {
    }

    public void onCloseStart() {
    }

    public void onCloseEnd() {
    }
}
