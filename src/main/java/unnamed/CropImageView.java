/*
 * A pan, zoom and rotate cropping view. It stores the bitmap's placement as a matrix made of a
 * translation and a uniform scale, and keeps the rotation separately in imageRotation. From that
 * placement it can recover a pixel rectangle of the bitmap or of its source file. Touch events
 * pass through GestureHandler into callbacks that only record per-event deltas;
 * updateImageTransform then applies them, clamps scale and position against the centered crop
 * rectangle, and recomputes the covering and auto-scaling modes. Timed transitions of the flip
 * index, and of translate, scale and rotation, run through TransitionAnimator and EditorAnimator.
 * Static helpers decode a file region and render the final cropped, rotated and flipped bitmap off
 * screen.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * The view owns two children: a CropDrawView for the image and a CropperBorderView outlining the
 * crop rectangle. It serves as the listener for its own gesture handler, fling handler and both
 * animators.
 */
public class CropImageView extends FrameLayout implements GestureHandler.GestureCallback, FlingHandler.Callback, TransitionAnimator.OnProgressListener, EditorAnimator.Callback {
	/**
	 * Pixel tolerance used by setupModes: an image edge up to 3 px inside the rotated crop bounds
	 * still counts as covering them.
	 */
	public static final float MINIMUM_TRANSLATION_THRESHOLD = 3.0F;
	/**
	 * Snap band as a fraction of the default scale; a pinch landing within plus or minus 1% of the
	 * default scale snaps to exactly that scale.
	 */
	public static final float TRANSLATION_THRESHOLD_RATIO = 0.01F;
	/**
	 * Rotation that every animateToCropBounds run ends at; it is also the value compared against
	 * to decide whether to take the shorter way round.
	 */
	public static final float ROTATION_DELTA = 0.0F;
	public CropperBorderView borderView;
	/**
	 * Width over height of the crop rectangle; getCropRect divides by it, so it must be nonzero.
	 */
	public float cropRatio = 1.0F;
	public Bitmap image;
	/**
	 * Within this class it is only ever built from a translation and a uniform scale, which is why
	 * getImageScale can read MSCALE_X alone; rotation is kept in imageRotation instead.
	 */
	public Matrix imageMatrix = new Matrix();
	/**
	 * In degrees; rotateImage reduces it with % 360, while setTransform stores whatever value it
	 * receives.
	 */
	public float imageRotation;
	/**
	 * Scale last chosen by a pinch or set by setTransform; the automatic branch of
	 * updateImageTransform will not shrink the image below it.
	 */
	public float lastScale;
	/**
	 * Scratch buffer shared by many methods and exposed through getMatrixValues; it holds only
	 * what the most recent getValues call wrote, so read it right after filling it.
	 */
	public float[] matrixValues = new float[9];
	/**
	 * Maximum zoom, expressed as a multiple of the current default scale.
	 */
	public float maxScaleRatio = 15.0F;
	/**
	 * Pan for the current event in screen space; it is rotated by -imageRotation before use and
	 * zeroed by resetTransientState.
	 */
	public float translateX;
	public float translateY;
	/**
	 * Pinch factor and focus for the current event; a factor of 1 means no pinch and sends
	 * updateImageTransform down its automatic branch.
	 */
	public float gestureScale;
	public float gestureX;
	public float gestureY;
	public GestureHandler touchDetector;
	public FlingHandler flingHandler;
	public TransitionAnimator flipState;
	public EditorAnimator editorFreshStart;
	/**
	 * When false, updateImageTransform only redraws and leaves the matrix untouched.
	 */
	public boolean imageAdjustingEnabled;
	public CropModeListener cropModeListener;
	/**
	 * 0 when the image covers the rotated crop bounds at or above the default scale, 1 otherwise;
	 * the listener receives changes as (new, old).
	 */
	public int cropRectCoveringMode;
	/**
	 * 1 makes the automatic branch aim for the default, cover-the-crop scale; 0 makes it aim for
	 * the minimum, fit-inside scale.
	 */
	public int autoScalingMode;
	/**
	 * The background colour and background image exclude each other: each setter clears the other
	 * one.
	 */
	public int cropRegionBackgroundColor = Color.TRANSPARENT;
	public boolean cropRegionBackgroundDrawingEnabled = true;
	public Bitmap cropRegionBackgroundImage = null;
	public CropDrawView imageView;
	public Paint paint;

	public CropImageView(final Context context)
	{
		super(context);

		imageAdjustingEnabled = true;
		autoScalingMode = 1;
		cropRectCoveringMode = 0;

		initViews();
	}

	/**
	 * Static accessors that read a field of the given instance and return the live object itself,
	 * not a copy.
	 */
	public static Bitmap getImageBitmap(final CropImageView cropper)
	{
		return cropper.image;
	}

	public static boolean isCropRegionBackgroundDrawingEnabled(final CropImageView cropper)
	{
		return cropper.cropRegionBackgroundDrawingEnabled;
	}

	public static TransitionAnimator getImageFlipper(final CropImageView cropper)
	{
		return cropper.flipState;
	}

	public static Paint getPaint(final CropImageView cropper)
	{
		return cropper.paint;
	}

	public static int getCropRegionColor(final CropImageView cropper)
	{
		return cropper.cropRegionBackgroundColor;
	}

	public static Bitmap getBackgroundImage(final CropImageView cropper)
	{
		return cropper.cropRegionBackgroundImage;
	}

	public static float getRotation(final CropImageView cropper)
	{
		return cropper.imageRotation;
	}

	private float getCenterX()
	{
		return getWidth() / 2F;
	}

	private float getCenterY()
	{
		return getHeight() / 2F;
	}

	public static float getCenterXOf(final CropImageView cropper)
	{
		return cropper.getCenterX();
	}

	public static float getCenterYOf(final CropImageView cropper)
	{
		return cropper.getCenterY();
	}

	/**
	 * Returns the shared scratch buffer itself, so its contents reflect whichever method filled it
	 * last.
	 */
	public static float[] getMatrixValues(final CropImageView cropper)
	{
		return cropper.matrixValues;
	}

	public static Matrix getImageMatrix(final CropImageView cropper)
	{
		return cropper.imageMatrix;
	}

	/**
	 * Recomputes both modes from the scale being applied and the current translation. A scale
	 * below the rotated default scale selects auto mode 0, otherwise 1. The image counts as
	 * covering when it is not zoomed below the default and its drawn rectangle reaches every edge
	 * of the rotated crop bounds within 3 px. With a bounds left edge of 180, a translation of 182
	 * still covers, while 184 does not.
	 */
	private void setupModes(final float currentScale)
	{
		if (image != null){
			final float originalScale = getCurrentImageDefaultScale();
			final RectF cropRect = getCropRectBoundsForRotation();

			imageMatrix.getValues(matrixValues);
			final float currentTranslateX = matrixValues[Matrix.MTRANS_X];
			final float currentTranslateY = matrixValues[Matrix.MTRANS_Y];

			final float bitmapWidth = image.getWidth();
			final float bitmapHeight = image.getHeight();
			final float bitmapDrawingWidth = bitmapWidth * currentScale;
			final float bitmapDrawingHeight = bitmapHeight * currentScale;

			final float threshold = MINIMUM_TRANSLATION_THRESHOLD;

			final float scale = currentScale - originalScale;
			final int scaleDirection = scale == 0 ? 0 : (scale < 0 ? -1 : 1);
			autoScalingMode = scaleDirection < 0 ? 0 : 1;

			int newFitMode;
			if ((scaleDirection >= 0)
					&& (currentTranslateX <= cropRect.left + threshold)
					&& (currentTranslateY <= cropRect.top + threshold)
					&& (currentTranslateX + bitmapDrawingWidth >= cropRect.right - threshold)
					&& (currentTranslateY + bitmapDrawingHeight >= cropRect.bottom - threshold)){
				newFitMode = 0;
			} else {
				newFitMode = 1;
			}

			// The listener fires only on an actual change, never on a repeat of the same mode.
			if (newFitMode != cropRectCoveringMode){
				final int oldMode = cropRectCoveringMode;
				cropRectCoveringMode = newFitMode;
				if (cropModeListener != null){
					cropModeListener.onCropRectCoveringModeChanged(cropRectCoveringMode, oldMode);
				}
			}
		}
	}

	public int getAutoScalingMode()
	{
		return autoScalingMode;
	}

	/**
	 * The crop rectangle is centered in the view and takes 80% of whichever dimension limits it at
	 * cropRatio. For a 1000x800 view with ratio 1, 1.25 > 1, so height limits it: the result is
	 * 640x640 at left 180, top 80.
	 */
	public RectF getCropRect()
	{
		final int width = getWidth();
		final int height = getHeight();
		final float cropWidth;
		final float cropHeight;
		if (width / (float) height > cropRatio){
			cropHeight = height * 0.8F;
			cropWidth = cropHeight * cropRatio;
		} else {
			cropWidth = width * 0.8F;
			cropHeight = cropWidth / cropRatio;
		}
		final float left = width / 2F - cropWidth / 2F;
		final float top = height / 2F - cropHeight / 2F;
		return new RectF(left, top, left + cropWidth, top + cropHeight);
	}

	/**
	 * Returns the axis-aligned bounds of the crop rectangle rotated about its own center by
	 * imageRotation. At 90 degrees the sides swap; at 45 degrees a 640 square grows to about 905
	 * on each side.
	 */
	public RectF getCropRectBoundsForRotation()
	{
		final RectF rect = getCropRect();
		final Matrix m = new Matrix();
		m.setRotate(imageRotation, rect.centerX(), rect.centerY());
		m.mapRect(rect);
		return rect;
	}

	public int getCropRectCoveringMode()
	{
		return cropRectCoveringMode;
	}

	/**
	 * Maps the rotated crop bounds into bitmap pixels. It subtracts the image translation, clips
	 * to the drawn image size, divides by the scale, clips to the bitmap, and trims near-squares
	 * with toSquare. It then mirrors the result for flip state 1 (columns) or 2 (rows). A bounds
	 * left of 180 with translation 100 and scale 0.5 gives bitmap left 160. Returns null without
	 * an image.
	 */
	public Rect getCropRectOfImage()
	{
		if (image == null){
			return null;
		}
		final RectF rotatedCropRect = getCropRectBoundsForRotation();
		final int w = image.getWidth();
		final int h = image.getHeight();
		final float currentScale = getImageScale();
		final float tx = getImageX();
		final float ty = getImageY();
		final float iw = w * currentScale;
		final float ih = h * currentScale;

		final RectF cropRect = new RectF();
		cropRect.left = rotatedCropRect.left - tx;
		cropRect.top = rotatedCropRect.top - ty;
		cropRect.right = cropRect.left + rotatedCropRect.width();
		cropRect.bottom = cropRect.top + rotatedCropRect.height();

		// Clipping in drawn-image space first keeps any part of the crop that hangs past the image
		// out of the result.
		final RectF cropRect2 = new RectF();
		cropRect2.left = cropRect.left < 0 ? 0 : cropRect.left;
		cropRect2.top = cropRect.top < 0 ? 0 : cropRect.top;
		cropRect2.right = cropRect.right > iw ? iw : cropRect.right;
		cropRect2.bottom = cropRect.bottom > ih ? ih : cropRect.bottom;

		final Rect cropRectOfImage = new Rect();
		cropRectOfImage.left = Math.max(0, Math.round(cropRect2.left / currentScale));
		cropRectOfImage.top = Math.max(0, Math.round(cropRect2.top / currentScale));
		cropRectOfImage.right = Math.min(w, Math.round(cropRect2.right / currentScale));
		cropRectOfImage.bottom = Math.min(h, Math.round(cropRect2.bottom / currentScale));

		final Rect squareRect = toSquare(cropRectOfImage);
		final Rect returningRect = new Rect(squareRect);

		// Flip state 1 mirrors columns, so left becomes w - right; state 2 does the same for rows
		// with h.
		if (getImageFlipState() == 1){
			returningRect.left = w - squareRect.right;
			returningRect.right = w - squareRect.left;
		} else
		if (getImageFlipState() == 2){
			returningRect.top = h - squareRect.bottom;
			returningRect.bottom = h - squareRect.top;
		}

		return returningRect;
	}

	public int getCropRegionBackgroundColor()
	{
		return cropRegionBackgroundColor;
	}

	public Bitmap getCropRegionBackgroundImage()
	{
		return cropRegionBackgroundImage;
	}

	/**
	 * Cover scale against the rotated crop bounds. It compares the cropRatio field with the
	 * bitmap's ratio and fits the side that leaves the crop covered. For a 2000x1000 bitmap and
	 * ratio 1, 1 < 2, so scale = 640 / 1000 = 0.64, which draws 1280x640 over a 640 square.
	 * Returns 0 without an image.
	 */
	public float getCurrentImageDefaultScale()
	{
		if (image == null){
			return 0;
		}
		final RectF cropRect = getCropRectBoundsForRotation();
		float scale;
		final float bitmapRatio = image.getWidth() / (float) image.getHeight();
		if (cropRatio < bitmapRatio){
			scale = cropRect.height() / (float) image.getHeight();
		} else {
			scale = cropRect.width() / (float) image.getWidth();
		}
		return scale;
	}

	/**
	 * Returns 0 when there is no image, since the default scale is then 0.
	 */
	public float getCurrentImageMaxScale()
	{
		return getCurrentImageDefaultScale() * maxScaleRatio;
	}

	/**
	 * Fit-inside scale. Unlike the default scale, it compares the rotated bounds' own ratio with
	 * the bitmap's. For a 640 square and a 1000x2000 bitmap, 1 > 0.5, so scale = 640 / 2000 =
	 * 0.32, which draws 320x640 inside the crop.
	 */
	public float getCurrentImageMinScale()
	{
		if (image == null){
			return 0;
		}
		final RectF cropRect = getCropRectBoundsForRotation();
		float scale;
		final float cropRatio = cropRect.width() / cropRect.height();
		final float bitmapRatio = image.getWidth() / (float) image.getHeight();
		if (cropRatio > bitmapRatio){
			scale = cropRect.height() / (float) image.getHeight();
		} else {
			scale = cropRect.width() / (float) image.getWidth();
		}
		return scale;
	}

	/**
	 * Rectangle that the image edges are clamped to. Along the axis where the image is relatively
	 * narrower, it is the image's drawn extent centered on the crop; in both axes it is then
	 * clipped to the crop. An image smaller than the crop is therefore pulled to the center, and a
	 * larger one must reach each crop edge. MSCALE_X serves both axes because the scale is
	 * uniform.
	 */
	public RectF getCurrentImageScrollBound()
	{
		if (image == null){
			return new RectF();
		}
		imageMatrix.getValues(matrixValues);
		final RectF cropRect = getCropRectBoundsForRotation();
		final float bitmapRatio = image.getWidth() / (float) image.getHeight();
		float top, right, left, bottom;

		if (cropRect.width() / cropRect.height() > bitmapRatio){
			top = cropRect.top;
			bottom = cropRect.bottom;
			final float width = image.getWidth() * matrixValues[Matrix.MSCALE_X];
			left = cropRect.centerX() - width / 2F;
			right = left + width;
		} else {
			left = cropRect.left;
			right = cropRect.right;
			final float height = image.getHeight() * matrixValues[Matrix.MSCALE_X];
			top = cropRect.centerY() - height / 2F;
			bottom = top + height;
		}

		if (left < cropRect.left){
			left = cropRect.left;
		}
		if (top < cropRect.top){
			top = cropRect.top;
		}
		if (right > cropRect.right){
			right = cropRect.right;
		}
		if (bottom > cropRect.bottom){
			bottom = cropRect.bottom;
		}
		return new RectF(left, top, right, bottom);
	}

	public EditorAnimator getEditorFreshStart()
	{
		return editorFreshStart;
	}

	/**
	 * Same cover scale as getCurrentImageDefaultScale, but measured against the unrotated crop
	 * rectangle; centerImage and animateToCropBounds use it because they end at rotation 0.
	 */
	public float getImageDefaultScale()
	{
		if (image == null){
			return 0;
		}
		final RectF cropRect = getCropRect();
		float scale;
		final float bitmapRatio = image.getWidth() / (float) image.getHeight();
		if (cropRatio < bitmapRatio){
			scale = cropRect.height() / (float) image.getHeight();
		} else {
			scale = cropRect.width() / (float) image.getWidth();
		}
		return scale;
	}

	/**
	 * Flip index held by the transition animator: 0 for none, 1 to negate x and 2 to negate y, as
	 * flipCanvas applies them.
	 */
	public int getImageFlipState()
	{
		return flipState.getCurrentIndex();
	}

	public float getImageRotation()
	{
		return imageRotation;
	}

	/**
	 * Valid only because the matrix holds no rotation or skew within this class, so MSCALE_X
	 * equals the uniform scale.
	 */
	public float getImageScale()
	{
		imageMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	public float getImageX()
	{
		imageMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MTRANS_X];
	}

	public float getImageY()
	{
		imageMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MTRANS_Y];
	}

	public float getLastIntentionalScale()
	{
		return lastScale;
	}

	public CropperBorderView getPreviewEditorCropperBorder()
	{
		return borderView;
	}

	/**
	 * Stops the fling and both animators, so none of them keeps running after the view leaves the
	 * window.
	 */
	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		releaseResources();
	}

	/**
	 * Every layout pass, changed or not, resizes the border to the new crop rectangle and
	 * recenters the image. This resets rotation to 0 and discards any pan and zoom.
	 */
	@Override
	public void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		borderView.setCropRect(getCropRect());
		centerImage();
	}

	/**
	 * Order matters here. Transient inputs are zeroed first, the gesture handler then fills them
	 * through onScroll and onScale, and updateImageTransform applies them once. Returns true even
	 * without an image, so the view consumes every event.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		if (image != null){
			resetTransientState();
			touchDetector.handleTouch(event);
			updateImageTransform();
		}
		return true;
	}

	/**
	 * Moves the border to the new shape and re-clamps the current placement against it without
	 * recentering.
	 */
	public void setCropRatio(final float ratio)
	{
		cropRatio = ratio;
		borderView.setCropRect(getCropRect());
		resetTransientState();
		updateImageTransform();
	}

	public void setCropRectCoveringModeChangeListener(final CropModeListener listener)
	{
		cropModeListener = listener;
	}

	public void setCropRegionBackgroundColor(final int cropRegionBackgroundColor)
	{
		this.cropRegionBackgroundColor = cropRegionBackgroundColor;
		cropRegionBackgroundImage = null;
		imageView.invalidate();
	}

	public void setCropRegionBackgroundDrawingEnabled(final boolean enabled)
	{
		cropRegionBackgroundDrawingEnabled = enabled;
		imageView.invalidate();
	}

	public void setCropRegionBackgroundImage(final Bitmap cropRegionBackgroundImage)
	{
		this.cropRegionBackgroundImage = cropRegionBackgroundImage;
		cropRegionBackgroundColor = Color.TRANSPARENT;
		imageView.invalidate();
	}

	/**
	 * Recenters right away; because onLayout recenters too, the placement is recomputed once the
	 * view has a real size.
	 */
	public void setImage(final Bitmap bitmap)
	{
		image = bitmap;
		centerImage();
	}

	public void setImageAdjustingEnabled(final boolean imageAdjustingEnabled)
	{
		this.imageAdjustingEnabled = imageAdjustingEnabled;
	}

	/**
	 * Cancels any running flip transition and jumps straight to the given index.
	 */
	public void setImageFlipState(final int flipState)
	{
		this.flipState.cancel();
		this.flipState.setCurrentIndex(flipState);
		imageView.invalidate();
	}

	public void setLastIntentionalScale(final float lastScale)
	{
		this.lastScale = lastScale;
	}

	/**
	 * Mirrors the canvas about the given center: 1 negates x, 2 negates y, and any other value
	 * leaves the canvas unchanged.
	 */
	public static void flipCanvas(final Canvas canvas, final int flipState, final float flipCenterX, final float flipCenterY)
	{
		final float sx, sy;
		if (flipState == 1){
			sx = -1F;
			sy = 1F;
		} else
		if (flipState == 2){
			sx = 1F;
			sy = -1F;
		} else {
			sx = 1F;
			sy = 1F;
		}
		canvas.scale(sx, sy, flipCenterX, flipCenterY);
	}

	/**
	 * Central step that turns recorded gesture input into a clamped matrix. It picks a target
	 * scale and rebuilds the matrix as a translation plus a uniform scale about a chosen center.
	 * It then adds the pending pan, shifts the image back inside getCurrentImageScrollBound, and
	 * refreshes the modes.
	 */
	public final void updateImageTransform()
	{
		if (image != null && imageAdjustingEnabled){
			imageMatrix.getValues(matrixValues);
			float oldScale = matrixValues[Matrix.MSCALE_X];
			float targetNewScale;

			final float defaultScale = getCurrentImageDefaultScale();
			final float minScale = getCurrentImageMinScale();
			final float maxScale = getCurrentImageMaxScale();
			// With a default scale of 0.64 the band is plus or minus 0.0064, so a pinch result of
			// 0.645 snaps to 0.64.
			final float threshold = TRANSLATION_THRESHOLD_RATIO * defaultScale;

			float centerX, centerY;
			// The maximum is checked before the minimum, and the snap only applies to scales
			// already in range.
			if (gestureScale != 1F){
				float scale = gestureScale * oldScale;
				if (scale > maxScale){
					scale = maxScale;
				} else
				if (scale < minScale){
					scale = minScale;
				} else
				if (scale >= (defaultScale - threshold)
						&& scale <= (defaultScale + threshold)){
					scale = defaultScale;
				}
				targetNewScale = scale;

				// The focus point is rotated by -imageRotation about the view center, which places
				// it in the matrix's unrotated space.
				final float[] mapped = new float[]{ gestureX, gestureY };
				rotatePoints(mapped);
				centerX = mapped[0];
				centerY = mapped[1];

				lastScale = targetNewScale;
			} else {
				// Without a pinch, the scale heads toward the default or minimum scale depending
				// on the mode. Shrinking stops at lastScale: after a pinch to 1.2 with a target of
				// 0.64, the scale stays at 1.2. Growing up to the target always happens.
				if (autoScalingMode == 1){
					targetNewScale = defaultScale;
				} else {
					targetNewScale = minScale;
				}
				if (oldScale < targetNewScale){
					// le immagini sono più piccole del taglio posso ingrandire
				} else
				if (oldScale > targetNewScale){
					// le immagini sono più grandi del taglio posso ridurre
					if (targetNewScale < lastScale){
						targetNewScale = lastScale;
					}
				} else {
					// le immagini sono della stessa dimensione del taglio non faccio nulla
					targetNewScale = oldScale;
				}
				centerX = getCenterX();
				centerY = getCenterY();
			}

			// Scaling a copy about the center yields where the bitmap origin lands. The matrix is
			// then rebuilt from that origin and the absolute target scale.
			final Matrix m1 = new Matrix();
			m1.set(imageMatrix);
			// Requires a nonzero current scale.
			final float deltaScale = targetNewScale / oldScale;
			m1.postScale(deltaScale, deltaScale, centerX, centerY);

			final float[] aMtrixValues = new float[9];
			m1.getValues(aMtrixValues);

			imageMatrix.setTranslate(aMtrixValues[Matrix.MTRANS_X], aMtrixValues[Matrix.MTRANS_Y]);
			imageMatrix.postScale(targetNewScale, targetNewScale, aMtrixValues[Matrix.MTRANS_X], aMtrixValues[Matrix.MTRANS_Y]);
			// The pan is a vector, so it is rotated about the origin; only its direction must
			// change to match the unrotated matrix space.
			final float[] translatedPoint = new float[]{ translateX, translateY };
			unrotatePoints(translatedPoint);
			imageMatrix.postTranslate(translatedPoint[0], translatedPoint[1]);

			imageMatrix.getValues(matrixValues);
			final float currentX = matrixValues[Matrix.MTRANS_X];
			final float currentY = matrixValues[Matrix.MTRANS_Y];
			final float currentXWidth = currentX +  matrixValues[Matrix.MSCALE_X] * image.getWidth();
			final float currentYHeight = currentY + matrixValues[Matrix.MSCALE_Y] * image.getHeight();
			final RectF scrollBounds = getCurrentImageScrollBound();

			// calcola traslazioni così che non si esca dal taglio
			float deltaX = 0, deltaY = 0;
			// Each edge that leaves its bound is pushed back. A right or bottom correction is
			// computed after a left or top one and replaces it.
			if (currentX > scrollBounds.left ){
				deltaX = scrollBounds.left - currentX ;
			}
			if (currentXWidth  < scrollBounds.right ){
				deltaX = scrollBounds.right - currentXWidth  ;
			}
			if (currentY > scrollBounds.top){
				deltaY = scrollBounds.top - currentY ;
			}
			if (currentYHeight < scrollBounds.bottom ){
				deltaY = scrollBounds.bottom - currentYHeight ;
			}
			imageMatrix.postTranslate(deltaX, deltaY);

			// The fling is stopped only when both axes needed a correction.
			if (deltaX != 0 && deltaY != 0) {
				cancelFling();
			}

			// Modes are judged by the target scale, so a clamped pinch is evaluated where it
			// actually ended up.
			setupModes(targetNewScale);
			imageView.invalidate();
		} else {
			imageView.invalidate();
		}
	}

	/**
	 * Children added later draw on top, so the border view is drawn over the image view. The
	 * handlers and animators each report back to this view.
	 */
	public final void initViews()
	{
		imageView = new CropDrawView(this, getContext());
		addView(imageView);

		borderView = new CropperBorderView(getContext());
		addView(borderView);

		touchDetector = new GestureHandler(getContext());
		touchDetector.setListener(this);

		flingHandler = new FlingHandler(getContext());
		flingHandler.setCallback(this);

		flipState = new TransitionAnimator();
		flipState.setListener(this);

		editorFreshStart = new EditorAnimator();
		editorFreshStart.setCallback(this);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
	}

	/**
	 * Zeroes per-event inputs; gestureScale returns to 1, which means no pinch.
	 */
	public final void resetTransientState()
	{
		translateX = 0F;
		translateY = 0F;
		gestureScale = 1F;
		gestureX = 0F;
		gestureY = 0F;
	}

	/**
	 * Resets both modes, then centers the image in the view at the unrotated default scale with
	 * rotation 0. A 2000x1000 bitmap at scale 0.64 in a 1000x800 view gets its origin at 500 - 640
	 * = -140 and 400 - 320 = 80. Without an image the matrix becomes the identity.
	 */
	public final void centerImage()
	{
		autoScalingMode = 1;
		cropRectCoveringMode = 0;
		if (image == null){
			imageMatrix.reset();
		} else {
			final float scale = getImageDefaultScale();
			final float cx = getCenterX();
			final float cy = getCenterY();
			final float w = image.getWidth();
			final float h = image.getHeight();
			setTransform(cx - w * scale / 2F, cy - h * scale / 2F, scale, 0);
		}
	}

	public void releaseResources()
	{
		cancelFling();
		resetFlipState();
		cancelEditorAnimation();
	}

	public void cancelFling()
	{
		flingHandler.cancel();
	}

	public void resetFlipState()
	{
		flipState.cancel();
	}

	public void cancelEditorAnimation()
	{
		editorFreshStart.cancel();
	}

	/**
	 * Trims near-squares caused by rounding. When both sides exceed 4 px and differ by 1 to 4, the
	 * longer side is cut to match, with the extra pixel taken from the right or bottom edge. For
	 * 100x103, the difference is 3, top moves by 1 and bottom by 2, giving 100x100. Any other rect
	 * is returned unchanged as the same instance.
	 */
	public static Rect toSquare(Rect rect)
	{
		final int rectDiff = Math.abs(rect.width() - rect.height());
		if (rect.width() > 4 &&
				rect.height() > 4 &&
				rectDiff != 0 &&
				rectDiff <= 4){
			int left = rect.left;
			int right = rect.right;
			int top = rect.top;
			int bottom = rect.bottom;
			if (rect.width() < rect.height()){
				int adj = rectDiff / 2;
				top += adj;
				bottom -= rectDiff - adj;
			} else {
				int adj = rectDiff / 2;
				left += adj;
				right -= rectDiff - adj;
			}
			rect = new Rect(left, top, right, bottom);
		}
		return rect;
	}

	/**
	 * A finger landing stops any running fling.
	 */
	@Override
	public void onDown(final float focusX, final float focusY)
	{
		flingHandler.cancel();
	}

	@Override
	public void onDoubleTap(final float focusX, final float focusY)
	{
	}

	/**
	 * Stores the distance as this event's pan; onTouchEvent applies it once the handler returns.
	 */
	@Override
	public void onScroll(final float distanceX, final float distanceY)
	{
		translateX = distanceX;
		translateY = distanceY;
	}

	/**
	 * Applies a pan immediately instead of waiting for a touch event, clearing any pending pinch
	 * first.
	 */
	@Override
	public void onTranslate(final float targetX, final float targetY)
	{
		resetTransientState();
		translateX = targetX;
		translateY = targetY;
		updateImageTransform();
	}

	/**
	 * Velocities are truncated to int before they reach the fling handler.
	 */
	@Override
	public void onFling(final float velocityX, final float velocityY)
	{
		flingHandler.fling((int) velocityX, (int) velocityY);
	}

	/**
	 * Only records the pinch; updateImageTransform applies it.
	 */
	@Override
	public void onScale(final float scale, final float focusX, final float focusY)
	{
		gestureScale = scale;
		gestureX = focusX;
		gestureY = focusY;
	}

	/**
	 * Each flip-transition tick only redraws the image view.
	 */
	@Override
	public void onProgress()
	{
		imageView.invalidate();
	}

	/**
	 * Rounds the rotation and treats quarter turns as sideways, using index 2 for them and 1
	 * otherwise. For rotation 90 or -270 the index is 2; for 0 or 180 it is 1. If that index is
	 * already set, the flip returns to 0. The transition then runs for the given duration.
	 */
	public void updateFlipState(final long duration)
	{
		final float rotation = Math.round(imageRotation);
		// mirrors the image horizontally on screen, or clears the flip if it is already set
		final boolean sideways = (rotation > 0
				&& ((rotation > 45 && rotation <= 135) || (rotation > 225 && rotation <= 315)))
				|| (rotation < 0
				&& ((rotation < -45 && rotation >= -135) || (rotation < -225 && rotation >= -315)));
		final int flip = sideways ? 2 : 1;

		final int newFlipState = (flip != flipState.getCurrentIndex() ? flip : 0);
		flipState.setCurrentIndex(newFlipState);
		flipState.start(duration);
	}

	/**
	 * Converts the on-screen crop into pixels of the file. The rect is re-oriented by
	 * BitmapUtils.orientRect using the file, scaled by the file's width over the oriented bitmap's
	 * width, clipped to the file size and squared. With an oriented width of 1000 and a 4000-wide
	 * file the scale is 4, so left 160 becomes 640.
	 */
	public Rect getCropRectForFile(final String file)
	{
		if (image == null){
			return null;
		}

		final Rect rect = getCropRectOfImage();
		if (rect == null){
			return null;
		}

		final Rect actualImageRect = new Rect(
				0, 0, image.getWidth(), image.getHeight()
		);

		final Rect realRect = BitmapUtils.orientRect(
				rect, actualImageRect, file
		);

		final Rect orientedImageRect = BitmapUtils.orientRect(
				actualImageRect, actualImageRect, file
		);

		final int w = orientedImageRect.width();
		final int h = orientedImageRect.height();

		final BitmapFactory.Options op = new BitmapFactory.Options();
		op.inScaled = false;
		// Reads only the file's dimensions; no pixels are decoded.
		op.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(file, op);

		final int realW = op.outWidth;
		final int realH = op.outHeight;
		final float scale = (float) realW / (float) w;
		final Rect cropRect = new Rect();
		cropRect.left = Math.max(0, Math.round(realRect.left * scale));
		cropRect.top = Math.max(0, Math.round(realRect.top * scale));
		cropRect.right = Math.min(realW, Math.round(realRect.right * scale));
		cropRect.bottom = Math.min(realH, Math.round(realRect.bottom * scale));

		return toSquare(cropRect);
	}

	/**
	 * Places the bitmap origin at (translateX, translateY) with the given uniform scale and
	 * replaces the rotation. The scale also becomes the new lastScale before the modes are
	 * re-evaluated, all without clamping.
	 */
	public void setTransform(final float translateX, final float translateY, final float scale, final float rotation)
	{
		imageMatrix.setTranslate(translateX, translateY);
		imageMatrix.postScale(scale, scale, translateX, translateY);
		imageRotation = rotation;
		lastScale = scale;
		setupModes(scale);
		imageView.invalidate();
	}

	/**
	 * Applies a full transform through setTransform, bypassing the clamping done in
	 * updateImageTransform.
	 */
	@Override
	public void onTransformChanged(final float translateX, final float translateY, final float scale, final float rotation)
	{
		setTransform(translateX, translateY, scale, rotation);
	}

	public void rotateBy(final float angle)
	{
		rotateImage(angle, true);
	}

	/**
	 * Pending input is cleared so the re-clamp applies only the rotation. Java's % keeps the sign,
	 * so 450 becomes 90 and -450 becomes -90. Exactly plus or minus 360 is set to 0 directly,
	 * which avoids the -0 that -360 % 360 would give.
	 */
	public void rotateImage(final float angle, final boolean updateTransform)
	{
		resetTransientState();
		imageRotation = imageRotation + angle;
		if (imageRotation == 360F || imageRotation == -360F){
			imageRotation = 0F;
		} else {
			imageRotation %= 360F;
		}
		// With updateTransform false, the view only redraws and the matrix is not re-clamped.
		if (updateTransform){
			updateImageTransform();
		} else {
			imageView.invalidate();
		}
	}

	/**
	 * Produces a width x height bitmap. It fills the output with color, stretches the optional
	 * background image over it, then rotates about the center. The source is scaled by the smaller
	 * of the rotated output bounds' width and height ratios, so the whole source fits inside that
	 * box. At rotation 0, a 1000x1000 source into a 500x500 output gets scale 0.5 and fills the
	 * output exactly.
	 */
	public static Bitmap renderCroppedBitmap(final Bitmap bitmap, final float rotation, final int flipState, final int color, final Bitmap image, final int width, final int height)
	{
		final Bitmap resultBitmap;

		final float rotwidth = width;
		final float rotheight = height;
		final float rotx = rotwidth / 2F;
		final float roty = rotheight / 2F;

		final RectF rot = new RectF(0, 0, rotwidth, rotheight);
		final Matrix m = new Matrix();
		m.setRotate(rotation, rotx, roty);
		m.mapRect(rot);

		final float rotscaleX = rot.width() / bitmap.getWidth();
		final float rotscaleY = rot.height() / bitmap.getHeight();
		final float rotscale = rotscaleX < rotscaleY ? rotscaleX : rotscaleY;

		final RectF rectOfImageBitmap = new RectF(
				rotx - bitmap.getWidth() / 2F,
				roty - bitmap.getHeight() / 2F,
				rotx + bitmap.getWidth() / 2F,
				roty + bitmap.getHeight() / 2F
		);

		resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas croppedCanvas = new Canvas(resultBitmap);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		final int previousColor = paint.getColor();
		paint.setColor(color);
		croppedCanvas.drawRect(new RectF(0, 0, width, height), paint);
		paint.setColor(previousColor);
		if (image != null){
			croppedCanvas.drawBitmap(image, null, new RectF(0, 0, width, height), paint);
		}

		croppedCanvas.rotate(rotation, rotx, roty);
		croppedCanvas.scale(rotscale, rotscale, rotx, roty);
		// The white rectangle under the source makes transparent source pixels come out white
		// instead of showing the background.
		paint.setColor(Color.WHITE);
		croppedCanvas.drawRect(rectOfImageBitmap, paint);
		paint.setColor(previousColor);

		if (flipState == 1){
			croppedCanvas.scale(-1F, 1F, rotx, roty);
		} else
		if (flipState == 2){
			croppedCanvas.scale(1F, -1F, rotx, roty);
		}

		croppedCanvas.drawBitmap(bitmap, null, rectOfImageBitmap, paint);

		return resultBitmap;
	}

	/**
	 * Decodes only imageCropRect of the file, using a sample size from BitmapUtils when a positive
	 * target size is given. It orients the region with BitmapUtils.orientBitmap and renders it
	 * through renderCroppedBitmap. Intermediates are recycled only when a later step returned a
	 * different bitmap, so the bitmap handed back is never recycled here.
	 */
	public static Bitmap decodeCroppedRegion(final String filepath, final Rect imageCropRect,final  float rotation, final int flipState, final int color, final Bitmap image, final int width, final int height) throws IOException
	{
		final BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(filepath, false);
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inScaled = false;
		if (width > 0 && height > 0) {
			options.inSampleSize = BitmapUtils.calculateSampleSize(
					imageCropRect.width(), imageCropRect.height(), width, height
			);
		}
		final Bitmap regionBitmapGoodOriented = decoder.decodeRegion(imageCropRect, options);
		final Bitmap regionBitmap = BitmapUtils.orientBitmap(regionBitmapGoodOriented, filepath);
		if (regionBitmapGoodOriented != regionBitmap){
			regionBitmapGoodOriented.recycle();
		}
		// The decoder is released once the region has been decoded.
		decoder.recycle();

		final Bitmap newBitmap = renderCroppedBitmap(
				regionBitmap, rotation, flipState, color, image, width, height
		);

		if (regionBitmap != newBitmap){
			regionBitmap.recycle();
		}

		return newBitmap;
	}

	/**
	 * Animates translate, scale and rotation from the current matrix to the centered default
	 * placement at rotation 0, and animates the flip back to 0, all over the given duration.
	 * Rotation takes the shorter way round: 270 starts from -90, and -300 starts from 60.
	 */
	public void animateToCropBounds(final long duration)
	{
		if (image != null){
			cancelFling();

			final float targetScale = getImageDefaultScale();
			final float targetTranslateX = getCenterX() - image.getWidth() * targetScale / 2F;
			final float targetTranslateY = getCenterY() - image.getHeight() * targetScale / 2F;
			float targetRotation = this.imageRotation;

			if (targetRotation != ROTATION_DELTA){
				float scaledRotation = targetRotation - 360F;
				if (targetRotation < 0){
					scaledRotation = targetRotation + 360F;
				}
				if (Math.abs(scaledRotation) < Math.abs(targetRotation)){
					targetRotation = scaledRotation;
				}
			}

			imageMatrix.getValues(matrixValues);

			editorFreshStart.setTranslateXRange(matrixValues[Matrix.MTRANS_X], targetTranslateX);
			editorFreshStart.setTranslateYRange(matrixValues[Matrix.MTRANS_Y], targetTranslateY);
			editorFreshStart.setScaleRange(matrixValues[Matrix.MSCALE_X], targetScale);
			editorFreshStart.setRotationRange(targetRotation, ROTATION_DELTA);
			editorFreshStart.start(duration);

			flipState.setCurrentIndex(0);
			flipState.start(duration);
		}
	}

	/**
	 * Rotates screen points by -imageRotation about the view center.
	 */
	public final void rotatePoints(final float[] point)
	{
		final Matrix m = new Matrix();
		m.setRotate(-imageRotation, getCenterX(), getCenterY());
		m.mapPoints(point);
	}

	/**
	 * Rotates about the origin instead of the view center, which suits vectors such as pan deltas
	 * whose position does not matter.
	 */
	public final void unrotatePoints(final float[] point)
	{
		final Matrix m = new Matrix();
		m.setRotate(-imageRotation);
		m.mapPoints(point);
	}
}
