/*
 * Draws the image state owned by a CropImageView, reading its bitmap, matrix, shared paint,
 * rotation and flip animator through static accessors; it draws nothing until a bitmap exists. It
 * may fill the crop rectangle with a region color and a background image. It then rotates about
 * the model's center and draws the bitmap through the image matrix, flipped about the image
 * center. While the flip animator runs between two different indices, it cross-fades the old and
 * new flip states. Color and alpha changes to the shared paint are undone after use.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

public class CropDrawView extends View {
    public final CropImageView cropModel;

    public CropDrawView(CropImageView cropModel, Context context) {
        super(context);
        this.cropModel = cropModel;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (CropImageView.getImageBitmap(cropModel) != null) {
            // This runs before the rotation, so the crop-region fill and background stay
            // axis-aligned in view coordinates; it happens only when enabled and the covering mode
            // is 1.
            if (CropImageView.isCropRegionBackgroundDrawingEnabled(cropModel) && cropModel.getCropRectCoveringMode() == 1) {
                RectF rectToCrop = cropModel.getCropRect();
                int originColor = CropImageView.getPaint(cropModel)
                        .getColor();
                CropImageView.getPaint(cropModel)
                        .setColor(CropImageView.getCropRegionColor(cropModel));
                canvas.drawRect(rectToCrop, CropImageView.getPaint(cropModel));

                // The color is put back before the bitmap draws so they use the paint's own color.
                CropImageView.getPaint(cropModel)
                        .setColor(originColor);
                if (CropImageView.getBackgroundImage(cropModel) != null) {
                    canvas.drawBitmap(CropImageView.getBackgroundImage(cropModel), null, rectToCrop, CropImageView.getPaint(cropModel));
                }
            }
            canvas.save();
            canvas.rotate(CropImageView.getRotation(cropModel), CropImageView.getCenterXOf(cropModel), CropImageView.getCenterYOf(cropModel));
            // Fills the model's shared value array; in Matrix order, index 0 and 4 are the x and y
            // scale and 2 and 5 the x and y translation.
            CropImageView.getImageMatrix(cropModel)
                    .getValues(CropImageView.getMatrixValues(cropModel));
            float X = CropImageView.getMatrixValues(cropModel)[2];
            float Y = CropImageView.getMatrixValues(cropModel)[5];

            float SX = CropImageView.getMatrixValues(cropModel)[0]
                    * CropImageView.getImageBitmap(cropModel)
                    .getWidth();
            float SY = CropImageView.getMatrixValues(cropModel)[4]
                    * CropImageView.getImageBitmap(cropModel)
                    .getHeight();

            // The image center in view coordinates, which ignores skew values; e.g. translation
            // 10, scale 0.5 and width 200 give SX 100 and ppX 60.
            float ppX = X + SX / 2.f;
            float ppY = Y + SY / 2.f;
            // The two-layer cross-fade is only used while animating between distinct indices;
            // otherwise the current flip is drawn once.
            if (CropImageView.getImageFlipper(cropModel).isRunning()
                    && CropImageView.getImageFlipper(cropModel).getPreviousIndex() != CropImageView.getImageFlipper(cropModel).getCurrentIndex()) {
                int oldAlpha = CropImageView.getPaint(cropModel)
                        .getAlpha();

                canvas.save();
                // At progress 0.25 the old state gets alpha 191 and the new one 63, since
                // interpolate is linear and the cast truncates.
                CropImageView.getPaint(cropModel)
                        .setAlpha((int) CropImageView.getImageFlipper(cropModel).interpolate(255, 0));
                CropImageView.flipCanvas(canvas, CropImageView.getImageFlipper(cropModel).getPreviousIndex(), ppX, ppY);
                canvas.drawBitmap(CropImageView.getImageBitmap(cropModel), CropImageView.getImageMatrix(cropModel), CropImageView.getPaint(cropModel));
                canvas.restore();

                canvas.save();
                CropImageView.getPaint(cropModel)
                        .setAlpha((int) CropImageView.getImageFlipper(cropModel).interpolate(0, 255));
                CropImageView.flipCanvas(canvas, CropImageView.getImageFlipper(cropModel).getCurrentIndex(), ppX, ppY);
                canvas.drawBitmap(CropImageView.getImageBitmap(cropModel), CropImageView.getImageMatrix(cropModel), CropImageView.getPaint(cropModel));
                canvas.restore();

                // Puts back the alpha read before the cross-fade, so later draws with the shared
                // paint are not faded.
                CropImageView.getPaint(cropModel)
                        .setAlpha(oldAlpha);
            } else {
                canvas.save();
                CropImageView.flipCanvas(canvas, CropImageView.getImageFlipper(cropModel).getCurrentIndex(), ppX, ppY);
                canvas.drawBitmap(CropImageView.getImageBitmap(cropModel), CropImageView.getImageMatrix(cropModel), CropImageView.getPaint(cropModel));
                canvas.restore();
            }
            // Pairs with the save before the rotation, undoing it for any later drawing.
            canvas.restore();
        }
    }
}
