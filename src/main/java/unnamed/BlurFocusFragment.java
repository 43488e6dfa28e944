/*
 * Edits a focus-blur effect: three thumbnails choose the focus type, a FocusView over the preview
 * sets a normalized rectangle and rotation, and each change is written as strings into params.
 * applyFocusBlur reads the same params to build the output. It scales a mask drawable to the
 * rectangle and rotates it about the rectangle's centre. It then masks the input with it and draws
 * that over a blurred copy of the whole image. Type 0 and any exception return the input bitmap
 * itself.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;

import com.solsanex.birthdayvideomaker.R;

import java.util.ArrayList;
import java.util.List;

public class BlurFocusFragment extends BaseEditorFragment implements FocusView.FocusListener {

    /**
     * Each constant's ordinal is its slot in a params array, so the array needs one entry per
     * constant, six in all; reordering the constants changes which string each slot holds.
     */
    public enum FocusParam {
        TYPE,
        RECT_L, RECT_T, RECT_R, RECT_B,
        ROTATION,
    }

    public FocusView focusView;
    public List<ImageView> thumbViews;
    /**
     * Current effect settings as strings; onViewCreated and applyEffect read them, and
     * onFocusChanged overwrites them.
     */
    public String[] params;

    // focus type 0 means no blur
    public static void resetParams(String[] params) {
        // Every slot ends up as "0", so the type selects no blur in applyFocusBlur and the
        // rectangle corners and rotation are all zero.
        for (int i = 0; i < params.length; i++) {
            if (i == FocusParam.TYPE.ordinal()) {
                params[i] = Integer.toString(0);
            } else {
                params[i] = "0";
            }
        }
    }

    public static String getParam(String[] params, FocusParam param) {
        return params[param.ordinal()];
    }

    public final String getParam(FocusParam param) {
        return getParam(params, param);
    }

    public final void setParam(FocusParam param, String value) {
        params[param.ordinal()] = value;
    }

    public String[] getParams() {
        return params;
    }

    protected BlurFocusFragment() {
        super(null);
    }

    /**
     * Tints the thumbnail whose Integer tag equals the type with the contrast colour and clears
     * the tint on the others; the tags are set in onViewCreated, so this must run after that.
     */
    public final void highlightSelected(int selectedFocusType) {
        int color = context.getResources().getColor(R.color.contrastcol);
        for (int i=0; i<thumbViews.size(); i++) {
            if (selectedFocusType == (int)(thumbViews.get(i).getTag())) {
                ImageViewCompat.setImageTintList(thumbViews.get(i),ColorStateList.valueOf(color));
            } else {
                ImageViewCompat.setImageTintList(thumbViews.get(i),null);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        editorViews.extraPanel.setVisibility(View.GONE);

        getLayoutInflater().inflate(R.layout.video_editor_blr, optionsContainer);

        thumbViews = new ArrayList<>();
        ImageView ivBlur1 = optionsContainer.findViewById(R.id.story_ivblr);
        ImageView ivBlur2 = optionsContainer.findViewById(R.id.iv_storyblr);
        ImageView ivBlur3 = optionsContainer.findViewById(R.id.ivstoryblr);
        // Tags 0, 1 and 2 are the focus types the click handler passes to the FocusView, and the
        // values applyFocusBlur branches on.
        ivBlur1.setTag(0);
        ivBlur2.setTag(1);
        ivBlur3.setTag(2);

        thumbViews.add(ivBlur1);
        thumbViews.add(ivBlur2);
        thumbViews.add(ivBlur3);

        for (int i=0; i < thumbViews.size(); i++) {
            setupOptionView(thumbViews.get(i));
            thumbViews.get(i).setOnTouchListener(new NoOpTouchListener());
            thumbViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int selectedFocusType = (int)view.getTag();
                    focusView.setFocusType(selectedFocusType);
                    highlightSelected(selectedFocusType);
                }
            });
        }

        // The preview image is added before the FocusView, so the focus overlay is drawn on top of
        // it.
        previewImageView = new ImageView(context);
        previewContainer.addView(previewImageView);

        focusView = new FocusView(context);
        // These parse the stored strings with no catch, so each slot must hold a valid number by
        // now.
        int defaultFocusType = Integer.parseInt(getParam(FocusParam.TYPE));
        float focusRectL = Float.parseFloat(getParam(FocusParam.RECT_L));
        float focusRectT = Float.parseFloat(getParam(FocusParam.RECT_T));
        float focusRectR = Float.parseFloat(getParam(FocusParam.RECT_R));
        float focusRectB = Float.parseFloat(getParam(FocusParam.RECT_B));
        float defaultRotation = Float.parseFloat(getParam(FocusParam.ROTATION));

        focusView.setFocusType(defaultFocusType);
        focusView.setDefaultNormalizedFocusRect(new RectF(focusRectL, focusRectT, focusRectR, focusRectB));
        focusView.setDefaultRotation(defaultRotation);
        focusView.setFocusListener(this);
        previewContainer.addView(focusView);

        refreshPreview();

        highlightSelected(defaultFocusType);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onFocusChanged(int focusType,float l, float t, float r, float b, float rotation, FocusView view) {
        // Each change overwrites all six slots, so params mirrors the FocusView's last reported
        // state before onParamsChanged runs.
        setParam(FocusParam.TYPE, Integer.toString(focusType));
        setParam(FocusParam.RECT_L, Float.toString(l));
        setParam(FocusParam.RECT_T, Float.toString(t));
        setParam(FocusParam.RECT_R, Float.toString(r));
        setParam(FocusParam.RECT_B, Float.toString(b));
        setParam(FocusParam.ROTATION, Float.toString(rotation));

        onParamsChanged();
    }

    @Override
    public Bitmap applyEffect(Bitmap inBitmap) {
        return applyFocusBlur(inBitmap, context, params);
    }

    public static Bitmap applyFocusBlur(Bitmap inBitmap, Context context, String[] params) {
        try {
            int focusType = Integer.parseInt(getParam(params, FocusParam.TYPE));

            if (focusType == 0) {
                return inBitmap;
            }

            RectF rectf = new RectF();
            float islandRectL = Float.parseFloat(getParam(params, FocusParam.RECT_L));
            float islandRectT = Float.parseFloat(getParam(params, FocusParam.RECT_T));
            float islandRectR = Float.parseFloat(getParam(params, FocusParam.RECT_R));
            float islandRectB = Float.parseFloat(getParam(params, FocusParam.RECT_B));
            float rotation = Float.parseFloat(getParam(params, FocusParam.ROTATION));

            // The stored rectangle is a fraction of the image size: with L 0.25 and R 0.75 on a
            // 400 px wide bitmap, the rectangle runs from 100 to 300 px.
            rectf.set(islandRectL * ((float) inBitmap.getWidth()),
                    islandRectT * ((float) inBitmap.getHeight()),
                    islandRectR * ((float) inBitmap.getWidth()),
                    islandRectB * ((float) inBitmap.getHeight()));

            int inWidth = inBitmap.getWidth();
            int inHeight = inBitmap.getHeight();
            Bitmap islandMsk;
            int islandMskWidth = 0;
            int islandMskHeight = 0;

            if (focusType == 1) {
                BitmapLoader bitmapLoader = new BitmapLoader(context);
                int islandMskResId = R.drawable.vmedtrblrr;

                islandMsk = bitmapLoader.decodeResource(islandMskResId);

                // Type 1 scales its mask to twice the rectangle in both directions: a 100 by 50
                // rectangle gives a 200 by 100 mask.
                islandMskWidth = Math.round(rectf.width() * 2);
                islandMskHeight = Math.round(rectf.height() * 2);
            } else if (focusType == 2) {
                BitmapLoader bitmapLoader = new BitmapLoader(context);
                int islandMskResId = R.drawable.vmedtrblr;

                islandMsk = bitmapLoader.decodeResource(islandMskResId);

                // Type 2 keeps the rectangle width but doubles its height, so the same 100 by 50
                // rectangle gives a 100 by 100 mask.
                islandMskWidth = Math.round(rectf.width());
                islandMskHeight = Math.round(rectf.height() * 2);
            } else {
                // Any other type leaves no mask; the scaling call below then fails, and the catch
                // hands back the input.
                islandMsk = null;
            }

            Bitmap scaledIslandMsk = Bitmap.createScaledBitmap(islandMsk, islandMskWidth, islandMskHeight, true);

            // The decoded drawable is recycled only when scaling produced a different object,
            // since the scaled result may be the source itself.
            if (islandMsk != scaledIslandMsk) {
                islandMsk.recycle();
            }

            // A transparent canvas the size of the input holds the mask, placed in image
            // coordinates so it lines up pixel for pixel with the input.
            Bitmap islandMskRotated = Bitmap.createBitmap(inWidth, inHeight, inBitmap.getConfig());


            Canvas c = new Canvas(islandMskRotated); // pass bitmap as argument
            c.drawColor(Color.TRANSPARENT);

            // rotate the canvas on center of island rect
            c.save();
            // Drawing the mask centred on the same point it is rotated about keeps it centred on
            // the rectangle at any angle.
            c.rotate(rotation, rectf.centerX(), rectf.centerY());

            // draw the island mask
            c.drawBitmap(scaledIslandMsk,
                    rectf.centerX() - scaledIslandMsk.getWidth() / 2.0f,
                    rectf.centerY() - scaledIslandMsk.getHeight() / 2.0f,
                    null);

            // restore canvas from previous
            c.restore();

            if (scaledIslandMsk != islandMskRotated) {
                scaledIslandMsk.recycle();
            }

            // The identity checks below recycle an intermediate only when it is neither the bitmap
            // applyMask returned nor the input.
            Bitmap outBitmap = BitmapLoader.applyMask(inBitmap, islandMskRotated);

            if (islandMskRotated != outBitmap) {
                if (islandMskRotated != inBitmap) {
                    islandMskRotated.recycle();
                }
            }

            // The blur covers the whole input at a fixed radius of 10, whatever the focus type.
            float blurRadius = 10f;

            BlurHelper blurHelper = new BlurHelper(context);
            Bitmap blurredBitmap = blurHelper.blur(inBitmap, blurRadius);
            blurHelper.release();

            // The blurred copy is drawn first and the masked image over it, so the masked image
            // covers the blur wherever its pixels are not transparent.
            Bitmap result = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), inBitmap.getConfig());
            Canvas resultCanvas = new Canvas(result);
            resultCanvas.drawBitmap(blurredBitmap, 0, 0, null);
            resultCanvas.drawBitmap(outBitmap, 0, 0, null);

            if (blurredBitmap != result) {
                if (blurredBitmap != inBitmap) {
                    blurredBitmap.recycle();
                }
            }

            if (outBitmap != result) {
                if (outBitmap != inBitmap) {
                    outBitmap.recycle();
                }
            }

            return result;
        } catch (Exception ex) {
            return inBitmap;
        }
    }
}
