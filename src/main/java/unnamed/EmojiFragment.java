/*
 * Lets the user stamp emoji onto the photo as layers and arrange them. onViewCreated builds a
 * horizontal strip with the recent emoji first, then routes preview touches through a
 * GestureHandler. onDown picks a layer, onScroll and onScale change it, and every change calls
 * onParamsChanged. Positions are fractions of the preview's width and height, and size is a
 * fraction of its width.
 */
package unnamed;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Emoji layers tool: a strip of emoji, the recently used first. Tapping one adds it as a layer in
 * the middle of the photo; a layer is moved by dragging it and sized by pinching it.
 */
public class EmojiFragment extends LayerFragment implements View.OnTouchListener, GestureHandler.GestureCallback {
    /** The emoji offered, as code points. */
    public static final int[] EMOJI = {0x1F382, 0x1F389, 0x1F388, 0x1F381, 0x2764, 0x1F60D, 0x1F600, 0x1F602,
            0x1F618, 0x1F60E, 0x1F31F, 0x1F339, 0x1F44D, 0x1F525};

    public List<Integer> recentItems = new ArrayList<>();
    public LinearLayout emojiList;
    public GestureHandler gestureHandler;
    public LayerSet.Layer selectedLayer;

    public EmojiFragment(PhotoEditorActivity.EditorTool editorTool) {
        super(editorTool);
    }

    /** The recently used emoji; tapping one moves it to the front of this list. */
    public void setRecentItems(List<Integer> recentItems) {
        // Stores the caller's list itself, not a copy, so the reordering done by addLayer reaches
        // the caller.
        this.recentItems = recentItems;
    }

    /**
     * Keeps copies, so the caller's layers change only on apply.
     */
    public void setLayers(List<Serializable> layers) {
        layerSet = new LayerSet();
        for (Serializable layer : layers) {
            // Each entry is cast to LayerSet.Layer and rebuilt through its copy constructor; any
            // other Serializable in the list fails the cast.
            layerSet.layers.add(new LayerSet.Layer((LayerSet.Layer) layer));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        emojiList = new LinearLayout(context);
        scrollView.addView(emojiList);
        optionsContainer.addView(scrollView);

        // A copy, so building the strip leaves the recent list unchanged. The fixed emoji follow,
        // skipping any already present: with recent [E], E comes first and is left out of the
        // fixed run.
        List<Integer> items = new ArrayList<>(recentItems);
        for (int emoji : EMOJI) {
            if (!items.contains(emoji)) {
                items.add(emoji);
            }
        }
        for (final int emoji : items) {
            TextView item = new TextView(context);
            // Character.toChars gives a surrogate pair for code points above 0xFFFF, so the text
            // may be two chars long.
            item.setText(new String(Character.toChars(emoji)));
            item.setTextSize(32);
            item.setPadding(12, 12, 12, 12);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addLayer(emoji);
                }
            });
            emojiList.addView(item);
        }

        gestureHandler = new GestureHandler(context);
        gestureHandler.setListener(this);
        // Preview touches now go only to the gesture handler; onTouch returns true so the preview
        // never handles them itself.
        previewImageView.setOnTouchListener(this);
        super.onViewCreated(view, bundle);
    }

    public void addLayer(int emoji) {
        // Removal goes through Integer.valueOf so the list matches by value; remove(int) would
        // remove by position. Re-adding at 0 moves the emoji to the front without duplicates.
        recentItems.remove(Integer.valueOf(emoji));
        recentItems.add(0, emoji);
        // A new layer is centred on the photo at (0.5, 0.5) with a size of 0.2 of the preview
        // width.
        layerSet.layers.add(new LayerSet.Layer(new String(Character.toChars(emoji)), 0.5f, 0.5f, 0.2f));
        onParamsChanged();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureHandler.handleTouch(event);
        return true;
    }

    /** Picks the topmost layer under the finger, if any. */
    @Override
    public void onDown(float x, float y) {
        int width = previewImageView.getWidth();
        int height = previewImageView.getHeight();
        selectedLayer = null;
        for (Serializable item : layerSet.layers) {
            LayerSet.Layer layer = (LayerSet.Layer) item;
            // Each layer counts as a square of side size × width around its point. With width
            // 1000, height 800 and a layer at (0.5, 0.5) of size 0.2, half is 100, so hits cover x
            // 400 to 600 and y 300 to 500. Later layers in the list win over earlier ones.
            float half = layer.size * width / 2;
            if (Math.abs(x - layer.x * width) <= half && Math.abs(y - layer.y * height) <= half) {
                selectedLayer = layer;
            }
        }
    }

    @Override
    public void onScroll(float distanceX, float distanceY) {
        if (selectedLayer != null) {
            // Pixel distances are divided by the preview size to keep positions as fractions: 100
            // px across a 1000 px preview changes x by 0.1.
            selectedLayer.x += distanceX / previewImageView.getWidth();
            selectedLayer.y += distanceY / previewImageView.getHeight();
            onParamsChanged();
        }
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (selectedLayer != null) {
            // Scaling multiplies the size, so pinches of 1.5 and then 2 make the layer 3 times
            // larger.
            selectedLayer.size *= scaleFactor;
            onParamsChanged();
        }
    }

    @Override
    public void onDoubleTap(float x, float y) {
    }

    @Override
    public void onFling(float velocityX, float velocityY) {
    }
}
