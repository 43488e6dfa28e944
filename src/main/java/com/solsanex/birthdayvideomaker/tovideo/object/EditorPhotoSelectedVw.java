/*
 * A horizontal scroll view holds one LinearLayout whose thumbnails stay index-aligned with the
 * items list. addPhoto appends to both, and a tap on a thumbnail removes the same index from both
 * and notifies the listener. confirmSelection turns the items into file URIs and passes both lists
 * on, and release empties both.
 */
package com.solsanex.birthdayvideomaker.tovideo.object;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PhotoFolderAdapter;
import unnamed.PhotoItem;
import unnamed.ViewUtils;

/**
 * The strip of chosen photos, at most max of them. Tapping one takes it out again;
 * confirmSelection hands the chosen photos on.
 */
public class EditorPhotoSelectedVw extends HorizontalScrollView {

    public interface OnChooseClickListener {
        /** A photo was taken out of the strip. */
        void onSelectionChanged();

        /** Next: the chosen photos as file URIs and as items, in the order they were chosen. */
        void onPhotosChosen(List<Uri> uris, List<PhotoItem> items);

        void onUrisChosen(List<Uri> uris);
    }

    public final LinearLayout strip;
    public final List<PhotoItem> items = new ArrayList<>();
    public final int thumbnailSize = ViewUtils.dpToPx(64, getContext());
    public OnChooseClickListener listener;
    /**
     * No limit until setMax is called.
     */
    public int max = Integer.MAX_VALUE;

    public EditorPhotoSelectedVw(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getItemCount() {
        return items.size();
    }

    /** Adds the photo at the end, unless the strip is full. */
    public void addPhoto(PhotoItem item) {
        // A photo offered when full is dropped silently; neither the caller nor the listener is
        // told.
        if (items.size() >= max) {
            return;
        }
        items.add(item);
        ImageView thumbnail = new ImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setImageBitmap(PhotoFolderAdapter.decodeThumbnail(getContext(), item.path, thumbnailSize));
        thumbnail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at tap time because earlier removals shift the children;
                // the views and the items share order, so it fits both.
                int index = strip.indexOfChild(v);
                strip.removeViewAt(index);
                items.remove(index);
                // Called without a null check, so the listener must be set before a thumbnail can
                // be tapped.
                listener.onSelectionChanged();
            }
        });
        strip.addView(thumbnail, new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
    }

    /** Hands the chosen photos to the listener; nothing happens while none is chosen. */
    public void confirmSelection() {
        if (items.isEmpty()) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        for (PhotoItem item : items) {
            // Each item's path becomes a file URI, in the order the photos were added.
            uris.add(Uri.fromFile(new File(item.path)));
        }
        // The listener gets a copy of the items, so later taps or release leave its list
        // unchanged.
        listener.onPhotosChosen(uris, new ArrayList<>(items));
    }

    public void release() {
        strip.removeAllViews();
        items.clear();
    }
}
