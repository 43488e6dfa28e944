/*
 * Combines a grid of font colours with an EditorShadeCol strip into one text-colour picker. The
 * constructors only inflate the views; setColorListener must be called to attach the
 * EditorPhotoFontEditVw being edited. That call gives the grid its adapter and click handler and
 * gives the strip a ColorSelectListener. onSizeChanged sizes the strip to the full width on each
 * size change, and on first layout points it at position 33.
 */
package com.solsanex.birthdayvideomaker.video.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.tovideo.instagram.EditorPhotoFontEditVw;

import unnamed.ColorPalette;
import unnamed.DimenUtils;
import unnamed.FontColorAdapter;
import unnamed.OnColorSelectedListener;

public class FontColVw extends FrameLayout {
   public Context context;
   public GridView fontGrid;
   public EditorShadeCol shadeColumn;
   public FontColorAdapter adapter;
   public EditorPhotoFontEditVw fontEditView;

   public FontColVw(Context context) {
      super(context);
      this.init(context);
   }

   public final void init(Context context) {
      this.context = context;
      LayoutInflater inflater = (LayoutInflater)this.getContext().getSystemService("layout_inflater");
      // Inflated without a parent and then added, so the root's own layout parameters from XML are
      // not applied.
      View view = inflater.inflate(R.layout.font_col_vw, null);
      this.addView(view);
      this.shadeColumn = view.findViewById(R.id.fnt_colvw);
      this.shadeColumn.setFocusable(true);
      this.fontGrid = view.findViewById(R.id.font_colgv);
      this.fontGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
   }

   @Override
   public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      // The dimension is converted from px to dp, then back to px for the height. The gallery gets
      // four fifths of the dp value in integer arithmetic: for 50 dp, padding is 10 and height 40.
      int vwHeight = DimenUtils.pxToDp(this.context, this.context.getResources().getDimension(R.dimen.dmns50_0));
      this.shadeColumn.setLayoutParams(new LayoutParams(width, DimenUtils.dpToPx(this.context, vwHeight), Gravity.CENTER));
      this.shadeColumn.updateLayout(vwHeight / 5, vwHeight / 5 * 4, 0, true);
      // A 0x0 old size marks the first layout, so the strip is moved to position 33 only once and
      // later resizes keep the user's choice.
      if(oldWidth == 0 && oldHeight == 0) {
         this.shadeColumn.setPointTo(33);
      }

   }

   public void setColorListener(EditorPhotoFontEditVw view) {
      this.fontEditView = view;
      this.adapter = new FontColorAdapter(this.getContext(), view);
      this.fontGrid.setAdapter(this.adapter);
      this.fontGrid.setOnItemClickListener(this.adapter);
      // Each call replaces the strip's colour listener with a new one, so the ignored first
      // callback repeats after every call.
      this.shadeColumn.setListener(new ColorSelectListener(view));
   }

    public class ColorSelectListener implements OnColorSelectedListener {
        /**
         * Text view whose colour and stored colour index are changed when a palette colour is
         * picked.
         */
        public final EditorPhotoFontEditVw editFontVw;
        // The first callback comes from the gallery's initial selection and is ignored.
        public boolean initialSelectionSeen = false;

        public ColorSelectListener(EditorPhotoFontEditVw editView) {
            this.editFontVw = editView;
        }

        @Override
        public void onColorSelected(int color) {
            // Until the first callback has passed, the loop body never runs. After that, only
            // colours found exactly in the palette change the text; the first matching index is
            // stored, and other colours are ignored.
            for(int index = 0; this.initialSelectionSeen && index < ColorPalette.count; ++index) {
                if(color == ColorPalette.getColor(index)) {
                    this.editFontVw.setTextColor(color);
                    // The matching palette index is stored in the font data alongside the colour.
                    this.editFontVw.getPhotoEditorFontValData().setColorIndex(index);
                    // The grid adapter exists only after setColorListener, so it is refreshed only
                    // when present.
                    if(FontColVw.this.adapter != null) {
                        FontColVw.this.adapter.refresh();
                    }
                    break;
                }
            }

            // Marks the first callback as seen so that every later one is checked against the
            // palette.
            if(!this.initialSelectionSeen) {
                this.initialSelectionSeen = true;
            }

        }
    }


   public FontColVw(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.init(context);
   }

   public FontColVw(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      this.init(context);
   }
}
