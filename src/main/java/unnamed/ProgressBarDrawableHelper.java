/*
 * Rebuilds a ProgressBar's styled drawables so that bitmap-based ones tile horizontally.
 * loadStyleAttributes reads the indeterminate and progress drawables, sends the first through
 * wrapAnimationDrawable and the second through tileifyDrawable, then sets the results on the bar.
 * tileifyDrawable recurses through wrapped and layered drawables, turning each BitmapDrawable into
 * a rounded shape filled by a repeating shader; it clips that shape from the left when asked to
 * tileify. The first bitmap met is kept in tileBitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

import androidx.appcompat.widget.TintTypedArray;
import androidx.core.graphics.drawable.WrappedDrawable;

public class ProgressBarDrawableHelper {

    /**
     * The order fixes the indices read below: 0 is the indeterminate drawable and 1 the progress
     * drawable.
     */
    public static final int[] TINT_ATTRS = {
            android.R.attr.indeterminateDrawable,
            android.R.attr.progressDrawable
    };

    public Bitmap tileBitmap;
    public final ProgressBar progressBar;

    public ProgressBarDrawableHelper(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void loadStyleAttributes(AttributeSet attrs, int defStyle) {
        final TintTypedArray attributes = TintTypedArray.obtainStyledAttributes(
                progressBar.getContext(), attrs,
                TINT_ATTRS, defStyle, 0);


        final Drawable indeterminateDrawable = attributes.getDrawableIfKnown(0);
        // The bar's drawable is only replaced when the attribute gives one.
        if (indeterminateDrawable != null) {
            progressBar.setIndeterminateDrawable(wrapAnimationDrawable(indeterminateDrawable));
        }

        final Drawable progressDrawable = attributes.getDrawableIfKnown(1);
        if (progressDrawable != null) {
            // The top level is passed false; layers inside a LayerDrawable get true according to
            // their ids.
            progressBar.setProgressDrawable(tileifyDrawable(progressDrawable, false));
        }

        // Recycled only after both reads, since the typed array is unusable afterwards.
        attributes.recycle();
    }

    public Bitmap getTileBitmap() {
        return tileBitmap;
    }

    public final Drawable tileifyDrawable(Drawable drawable, boolean tileify) {
        if (drawable instanceof WrappedDrawable) {
            final WrappedDrawable wrapper = (WrappedDrawable) drawable;
            final Drawable wrapped = wrapper.getWrappedDrawable();
            if (wrapped != null) {
                // The wrapper is updated in place, and the same wrapper is returned at the end.
                wrapper.setWrappedDrawable(tileifyDrawable(wrapped, tileify));
            }
        } else if (drawable instanceof LayerDrawable) {
            final LayerDrawable background = (LayerDrawable) drawable;
            final int N = background.getNumberOfLayers();
            final Drawable[] outDrawables = new Drawable[N];

            for (int i = 0; i < N; i++) {
                // Only the progress and secondaryProgress layers are clipped, so their visible
                // width follows the level while other layers such as the background stay whole.
                final int id = background.getId(i);
                outDrawables[i] = tileifyDrawable(background.getDrawable(i),
                        (id == android.R.id.progress || id == android.R.id.secondaryProgress));
            }

            LayerDrawable newBg = new LayerDrawable(outDrawables);

            // The ids are copied so that the new LayerDrawable's progress layers can still be
            // found by id.
            for (int i = 0; i < N; i++) {
                newBg.setId(i, background.getId(i));
            }

            return newBg;

        } else if (drawable instanceof BitmapDrawable) {
            final BitmapDrawable bitmap = (BitmapDrawable) drawable;
            final Bitmap tileBitmap = bitmap.getBitmap();
            // Only the first bitmap is stored; later ones are tiled but not kept.
            if (this.tileBitmap == null) {
                this.tileBitmap = tileBitmap;
            }

            ShapeDrawable shapeDrawable = new ShapeDrawable(createTileShape());
            drawable = shapeDrawable;


            // Repeats across and clamps vertically, so the tile repeats horizontally and its edge
            // row extends downward.
            BitmapShader bitmapShader = new BitmapShader(tileBitmap, Shader.TileMode.REPEAT,
                    Shader.TileMode.CLAMP);

            shapeDrawable.getPaint().setShader(bitmapShader);
            shapeDrawable.getPaint().setColorFilter(bitmap.getPaint().getColorFilter());

            // A horizontal clip from the left shows a width proportional to the level, from 0 to
            // 10000.
            return tileify ? new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL) : drawable;
        }
        // Other drawable types pass through unchanged.
        return drawable;
    }

    public final Drawable wrapAnimationDrawable(Drawable original) {
        if (original instanceof AnimationDrawable) {
            final AnimationDrawable background = (AnimationDrawable) original;
            final int N = background.getNumberOfFrames();
            AnimationDrawable newBg = new AnimationDrawable();
            // One-shot mode and each frame's duration are carried over, so only the frames change.
            newBg.setOneShot(background.isOneShot());

            for (int i = 0; i < N; i++) {
                Drawable frame = tileifyDrawable(background.getFrame(i), true);
                // Level 10000 is the full range, so each clipped frame shows its whole width.
                frame.setLevel(10000);
                newBg.addFrame(frame, background.getDuration(i));
            }
            newBg.setLevel(10000);
            original = newBg;
        }
        return original;
    }

    public final Shape createTileShape() {
        // Four corners, each an x,y radius pair of 5; null inner values give a solid rounded
        // rectangle.
        float[] outerRadii = new float[]{5, 5, 5, 5, 5, 5, 5, 5};
        return new RoundRectShape(outerRadii, null, null);
    }

}
