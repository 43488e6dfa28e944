/*
 * A colour picker strip: a horizontal Gallery of palette colours with a pointer view over it,
 * inflated into this FrameLayout. The constructor inflates the layout and runs setupGallery, which
 * selects a start position near the palette middle. Each selection change reports the selected
 * colour to either of two optional listeners. The wrapper passes the adapter position modulo
 * ColorPalette.count to ColorPalette.getColor. updateLayout lets a parent resize and reposition
 * the gallery and flip the pointer.
 */
package com.solsanex.birthdayvideomaker.video.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.tovideo.instagram.PvsPointerVw;

import unnamed.ColorGalleryAdapter;
import unnamed.ColorPalette;
import unnamed.DimenUtils;
import unnamed.OnColorSelectedListener;
import unnamed.OnShadeSelectedListener;

public class EditorShadeCol extends FrameLayout {
   public ColorGalleryAdapter adapter;
   public Gallery gallery;
   public OnColorSelectedListener colorListener;
   public OnShadeSelectedListener shadeListener;
   public PvsPointerVw pointer;
   public Context context;

   /**
    * Static accessor used by ItemSelectListener; it returns null until setListener is called with
    * a colour listener.
    */
   public static OnColorSelectedListener getColorListener(EditorShadeCol shadeCol) {
      return shadeCol.colorListener;
   }

   public EditorShadeCol(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      // The layout is inflated with this view as parent and attached, so the ids looked up in
      // setupGallery are found among this view's children.
      LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService("layout_inflater");
      inflater.inflate(R.layout.editor_shade_col, this, true);
      this.setupGallery();
   }

   public static OnShadeSelectedListener getShadeListener(EditorShadeCol shadeCol) {
      return shadeCol.shadeListener;
   }

   public void setListener(OnColorSelectedListener callback) {
      this.colorListener = callback;
   }

   public void setPointTo(int position) {
      this.gallery.setSelection(position);
   }

   public final void setupGallery() {
      this.adapter = new ColorGalleryAdapter(this.context);
      this.gallery = this.findViewById(R.id.col_glr);
      this.gallery.setAdapter(this.adapter);
      this.gallery.setUnselectedAlpha(1.1F);
      // The start position is half the palette plus two; with a palette of 40 colours it would be
      // 22.
      this.gallery.setSelection(ColorPalette.count / 2 + 2);
      this.gallery.setOnItemSelectedListener(new ItemSelectListener());
      this.pointer = this.findViewById(R.id.pvs_pntr);
   }

   public void setListener(OnShadeSelectedListener callback) {
      this.shadeListener = callback;
   }

   /**
    * Height and spacing are given in dp and converted to px. isBottom picks bottom or top gravity,
    * and only a false value flips the pointer. Adapter and pointer always get the fixed size 25 by
    * 80, whatever the arguments.
    */
   public void updateLayout(int innerImagePadding, int height, int spacing, boolean isBottom) {
      if(isBottom) {
         this.gallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(this.context, height), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
      } else {
         this.gallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(this.context, height), Gravity.TOP | Gravity.CENTER_HORIZONTAL));
      }

      this.gallery.setSpacing(DimenUtils.dpToPx(this.context, spacing));
      this.adapter.setSize(25, 80);
      this.pointer.setSize(25, 80);
      if(!isBottom) {
         this.pointer.setPointToBottom(false);
      }

   }

/**
 * Both listeners are checked independently, so either, both or neither may receive each selection.
 */
public class ItemSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      if(getColorListener(EditorShadeCol.this) != null) {
         // The modulo keeps positions past the palette end in range; with 40 colours, position 45
         // reports colour 5.
         getColorListener(EditorShadeCol.this).onColorSelected(ColorPalette.getColor(position % ColorPalette.count));
      }

      if(getShadeListener(EditorShadeCol.this) != null) {
         getShadeListener(EditorShadeCol.this).onShadeSelected(ColorPalette.getColor(position % ColorPalette.count), EditorShadeCol.this);
      }

   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
}
}
