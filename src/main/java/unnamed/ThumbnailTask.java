package unnamed;

import android.widget.ImageView;

/**
 * Renders a filter's thumbnail off the UI thread into the section head's icon.
 * TODO(issue 6): compile-only so far; no thumbnail is rendered.
 */
public class ThumbnailTask {

    public ThumbnailTask(EditorAdapter adapter, ImageView imageView, int id, Object thumbnailSource) {
    }

    public void execute() {
    }

    public void cancel() {
    }
}
