/*
 * A drawing surface: touch down, move and up build a Brush stroke that paints into an offscreen
 * bitmap, and onDraw shows that bitmap over an optional background image stretched to the view.
 * Finished strokes live in m_strokes and undone ones in undoStack. Undo, redo and clearAll clear
 * the bitmap and replay m_strokes in order, and a resize replays them into a fresh bitmap. The
 * bitmap and its canvas exist only after the first onSizeChanged, so undo, redo and clearAll need
 * the view to be laid out first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PaintView extends View {

    /**
     * Strokes removed by undo or clearAll, with the next one to redo on top.
     */
    public Stack<Brush> undoStack = new Stack<>();

    public int brushColor = 0xff000000;
    public float brushOpacity = 1.0f;
    public float brushSize = 20.0f;
    public Brush.BrushType brushType = Brush.BrushType.BRUSH;

    // this is actual image we draw previous strokes into
    public Bitmap bitmap;
    // cavas draws into previous bitmap
    public Canvas canvas;
    // listener for draw event
    public DrawListener drawListener;

    // this image can be user's image, other bitmap or just null
    // it is used to draw background
    public Bitmap mainImageBitmap;

    // type of brush
    public Brush kindOfBrush = new QuadPenTool();

    /**
     * Finished strokes in drawing order; replaying them onto a cleared canvas rebuilds the bitmap.
     */
    public List<Brush> m_strokes = new ArrayList<>();
    // current stroke
    public Brush m_currentStroke;

    public PaintView(Context context) {
        super(context);
        useSoftwareLayer();
    }

    // enable software layer
    public final void useSoftwareLayer() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    // start drawing
    public final void startStroke(float x, float y) {
        // An eraser stroke starts only once some finished stroke is a normal brush; otherwise
        // m_currentStroke stays null and the move and up events that follow draw nothing.
        boolean has_brush = false;
        for (Brush stroke : m_strokes) {
            if (stroke.getType() == Brush.BrushType.BRUSH) {
                has_brush = true;
                break;
            }
        }
        if ((getBrushType() != Brush.BrushType.ERASER) || has_brush) {
            // Each stroke is a copy of the template kindOfBrush carrying the settings current at
            // touch down.
            m_currentStroke = kindOfBrush.copy();
            m_currentStroke.setType(getBrushType());
            m_currentStroke.setSize(getBrushSize());
            m_currentStroke.setOpacity(getBrushOpacity());
            m_currentStroke.setColor(getBrushColor());

            m_currentStroke.startStroke(x, y, bitmap, canvas);
        }
    }

    // continue drawing
    public final void continueStroke(float x, float y) {
        if (m_currentStroke != null) {
            m_currentStroke.moveStroke(x, y, canvas);
        }
    }

    public final void endStroke(float x, float y) {
        if (m_currentStroke != null) {
            m_currentStroke.endStroke(x, y, canvas);
            // A stroke joins history only when the finger lifts, and only then is the listener
            // notified.
            m_strokes.add(m_currentStroke);
            m_currentStroke = null;
            if (drawListener != null)
                drawListener.onDrawChanged(this);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The background is stretched to the view's bounds, and the stroke bitmap goes over it at
        // the origin.
        if (getMainImageBitmap() != null)
            canvas.drawBitmap(getMainImageBitmap(), null, new RectF(0, 0, getWidth(), getHeight()), null);

        canvas.drawBitmap(this.bitmap, 0, 0, null);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // The fresh bitmap at the new size is filled by replaying every finished stroke at its
        // stored coordinates, which are not rescaled.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);

        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        for (Brush stroke : m_strokes)
            stroke.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float posX = event.getX();
        float posY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startStroke(posX, posY);
                invalidate();
                break;

            case MotionEvent.ACTION_UP:
                endStroke(posX, posY);
                invalidate();
                break;

            case MotionEvent.ACTION_MOVE:
                continueStroke(posX, posY);
                invalidate();
                break;
        }
        // Returning true keeps the view receiving the move and up events of each touch.
        return true;
    }

    /*************************************************************************************
     ***** public interface MEMBERS ******************************************************
     *************************************************************************************/

    // brush properties
    public void setBrushColor(int brushColor) {
        this.brushColor = brushColor;
    }

    public void setBrushOpacity(float brushOpacity) {
        this.brushOpacity = brushOpacity;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public void setBrushType(Brush.BrushType brushType) {
        this.brushType = brushType;
    }

    // main image; to clear it, invoke setMainImageBitmap(null)
    public void setMainImageBitmap(Bitmap image) {
        mainImageBitmap = image;
        invalidate();
    }

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public void undo() {
        if(m_strokes.size()>0) {
            // Undo moves the newest stroke to undoStack, then rebuilds; with no strokes it still
            // redraws and notifies.
            undoStack.push(m_strokes.get(m_strokes.size()-1));
            m_strokes.remove(m_strokes.size()-1);
        }

        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        for (Brush stoke : m_strokes)
            stoke.draw(canvas);

        invalidate();

        if (drawListener != null)
            drawListener.onDrawChanged(this);

    }

    public void redo() {
        if (!undoStack.empty()) {
            // Redo moves the top of undoStack back to the end of m_strokes.
            m_strokes.add(undoStack.peek());
            undoStack.pop();
        }

        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        for (Brush stoke : m_strokes)
            stoke.draw(canvas);

        invalidate();

        if (drawListener != null)
            drawListener.onDrawChanged(this);

    }

    /**
     * Replaces the redo history with every current stroke, so redo brings them back one per call,
     * in the order they were drawn.
     */
    public void clearAll() {
        undoStack.clear();

        // Pushing from newest to oldest leaves the oldest on top: strokes A, B, C are pushed as C,
        // B, A, and redo returns A first.
        for (int i = m_strokes.size() - 1; i >= 0; i--) {
            undoStack.push(m_strokes.get(i));
        }
        m_strokes.clear();

        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);

        for (Brush stoke : m_strokes)
            stoke.draw(canvas);

        invalidate();

        if (drawListener != null)
            drawListener.onDrawChanged(this);

    }

    public int getDrawWidth() {
        // Zero until the first size change creates the bitmap.
        if (getDrawBitmap() == null)
            return 0;

        return getDrawBitmap().getWidth();
    }

    public int getDrawHeight() {
        if (getDrawBitmap() == null)
            return 0;

        return getDrawBitmap().getHeight();
    }

    // check if there are some lines drawn
    public boolean hasStrokes() {
        return m_strokes.size() > 0;
    }

    public boolean canUndo(){
        if(m_strokes.size()>0){
            return true;
        }
        return false;
    }

    public boolean canRedo(){
        return !undoStack.empty();
    }

    /*************************************************************************************
     ***** getters / setters *************************************************************
     *************************************************************************************/

    public int getBrushColor() {
        return brushColor;
    }

    public float getBrushOpacity() {
        return brushOpacity;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public Brush.BrushType getBrushType() {
        return brushType;
    }

    /**
     * Get image where paint view is drawing
     *
     * @return bitmap for paint view
     */
    public Bitmap getDrawBitmap() {
        return bitmap;
    }


    public Bitmap getMainImageBitmap() {
        return mainImageBitmap;
    }

    public void setKindOfBrush(Brush kindOfBrush) {
        // A null template would fail at the next touch down on copy(), so it is rejected here.
        if (kindOfBrush == null) {
            throw new IllegalArgumentException("kindOfBrush can't be null.");
        }
        this.kindOfBrush = kindOfBrush;
    }

    public Brush getKindOfBrush() {
        return kindOfBrush;
    }

    public void setBrushes(List<Brush> m_drawList) {
        // The view keeps the given list itself, not a copy, and does not redraw until the next
        // resize, undo, redo or clearAll.
        this.m_strokes = m_drawList;
    }

    public List<Brush> getBrushes() {
        return m_strokes;
    }

    public interface DrawListener {
        void onDrawChanged(PaintView view);
    }
}
