/*
 * Shows a modal colour picker whose whole state is one shared HSV triple. setColor fills it before
 * the dialog is shown, the wheel's touch writes hue and saturation, the slider writes brightness,
 * and getColor converts it back. onCreate builds the layout in code, and the inner WheelView
 * renders the wheel into its own bitmap whenever its size or the brightness changes. Every change
 * ends in showColor, which refreshes the swatch, and OK passes getColor to the listener before
 * dismissing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Colour-wheel dialog for the brush colour: a flower wheel (WheelFactory) with hue around the
 * centre and saturation outward, at the brightness of the slider below it. Touching the wheel
 * picks the colour of the nearest drawn point; OK hands the colour to the listener.
 */
public class ColorPickerDialog extends Dialog {

    public interface Listener {
        void onColorPicked(int color);
    }

    /** The picked colour as hue, saturation and brightness. */
    public final float[] hsv = new float[3];
    public Listener listener;
    public WheelView wheelView;
    public SeekBar brightnessBar;
    public TextView colorView;
    public Button okButton;

    public ColorPickerDialog(Context context) {
        super(context);
    }

    /**
     * Call this before the dialog is first shown, because onCreate reads hsv[2] to place the
     * slider; a later call redraws nothing, so the slider and swatch stay stale until the next
     * change.
     */
    public void setColor(int color) {
        Color.colorToHSV(color, hsv);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Converts the shared triple at full opacity; for example, hsv {0, 1, 1} gives opaque pure
     * red.
     */
    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtils.dpToPx(16.0f, context);
        layout.setPadding(padding, padding, padding, padding);
        wheelView = new WheelView(context);
        layout.addView(wheelView);
        brightnessBar = new SeekBar(context);
        brightnessBar.setMax(100);
        // Brightness is stored as 0 to 1 and shown as 0 to 100, so hsv[2] = 0.73 puts the slider
        // at 73.
        brightnessBar.setProgress(Math.round(hsv[2] * 100));
        // The listener is registered after setProgress so the initial value does not fire
        // onProgressChanged. That call would reach showColor before colorView has been created.
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only brightness changes here; drawWheel recolours every point at the new value
                // and also refreshes the swatch.
                hsv[2] = progress / 100f;
                wheelView.drawWheel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        layout.addView(brightnessBar);
        colorView = new TextView(context);
        colorView.setPadding(padding, padding / 2, padding, padding / 2);
        layout.addView(colorView);
        okButton = new Button(context);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onColorPicked(getColor());
                }
                // The dialog closes even when no listener is set.
                dismiss();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
        // Fills the swatch once at start, because the wheel's first drawWheel runs only after
        // layout gives it a size.
        showColor();
    }

    /** The picked colour as a swatch with its hex code, the text in black or white to stay readable. */
    public final void showColor() {
        int color = getColor();
        colorView.setBackgroundColor(color);
        colorView.setText(ColorUtils.toHexString(color, false));
        // Dark text is used only for light, washed-out colours: saturation 0.2 at brightness 0.9
        // gets black, while any saturated or dark colour gets white.
        colorView.setTextColor(hsv[2] > 0.6f && hsv[1] < 0.5f ? Color.BLACK : Color.WHITE);
    }

    /**
     * The wheel, square, as wide as the dialog; the picked colour is ringed.
     */
    public class WheelView extends View {
        /**
         * The wheel's render parameters are set in onSizeChanged and drawWheel and passed back
         * through init before each drawPoints.
         */
        public final Wheel wheel = WheelFactory.create(LoadingWheel.WheelType.FLOWER);
        public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Null until the first size change; drawWheel skips rendering while it is null.
         */
        public Bitmap bitmap;

        public WheelView(Context context) {
            super(context);
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(ViewUtils.dpToPx(2.0f, context));
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Height follows width so the wheel is square; the width comes from the parent's
            // measure spec.
            int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            setMeasuredDimension(width, width);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // A new w-by-w bitmap is made on every size change, because the view is square.
            bitmap = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            RenderParams params = wheel.getRenderParams();
            params.canvas = new Canvas(bitmap);
            params.layerCount = 12;
            params.wheelRadius = w / 2f - ViewUtils.dpToPx(12.0f, getContext());
            // The marker ring is half of wheelRadius divided by layerCount - 1. With wheelRadius
            // 276 and 12 layers, that is 276 / 11 / 2 ≈ 12.5 px.
            params.ringRadius = params.wheelRadius / (params.layerCount - 1) / 2f;
            params.pointRadius = ViewUtils.dpToPx(1.0f, getContext());
            drawWheel();
        }

        /** Draws the points at the picked brightness. */
        public final void drawWheel() {
            if (bitmap != null) {
                RenderParams params = wheel.getRenderParams();
                // Brightness is the only parameter changed between redraws, and init receives it
                // before the points are drawn again.
                params.brightness = hsv[2];
                // Cleared first so nothing from the previous brightness stays under the new
                // drawing.
                bitmap.eraseColor(Color.TRANSPARENT);
                wheel.init(params);
                wheel.drawPoints();
                invalidate();
            }
            // Runs even before layout, so a brightness change always updates the swatch.
            showColor();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, 0, 0, null);
            // The picked colour's place: hue is the angle, saturation the share of the radius.
            double angle = Math.toRadians(hsv[0]);
            // Worked example: hue 90 and saturation 0.5 give cos 0 and sin 1, which puts the ring
            // half a radius straight below the centre, since screen y grows downward.
            float radius = hsv[1] * wheel.getRenderParams().wheelRadius;
            // The ring is black on bright wheels and white on dark ones, so it stays visible
            // against the points.
            markPaint.setColor(hsv[2] > 0.5f ? Color.BLACK : Color.WHITE);
            canvas.drawCircle(getWidth() / 2f + (float) (radius * Math.cos(angle)), getWidth() / 2f + (float) (radius * Math.sin(angle)), wheel.getRenderParams().ringRadius, markPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only hue and saturation come from the touched point; brightness stays the slider's.
            // A null result (no point found) leaves the colour unchanged.
            HsvPoint point = wheel.findPoint(event.getX(), event.getY());
            if (point != null) {
                hsv[0] = point.hsv[0];
                hsv[1] = point.hsv[1];
                showColor();
                invalidate();
            }
            // Consumes every touch so move events keep arriving, and the pick follows the finger
            // as it drags.
            return true;
        }
    }
}
