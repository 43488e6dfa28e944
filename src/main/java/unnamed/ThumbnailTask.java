/*
 * Shows one filter thumbnail in two stages. execute first shows the adapter's placeholder, then
 * submits the task to a shared single-thread background executor. call filters the placeholder
 * through the colour matrix, and onResult shows the result. A cancel before call skips the
 * filtering, and a cancel before onResult keeps the placeholder on screen.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Process;
import android.widget.ImageView;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/**
 * Shows the adapter's placeholder (in the filter list a small copy of the photo) in a section
 * head's icon, then draws it through the item's colour matrix (its thumbnailSource) on a worker
 * thread and shows that, unless the task was cancelled first.
 */
public class ThumbnailTask implements Callable<Bitmap>, ResultCallback<Bitmap> {
    public static final Executor EXECUTOR = ExecutorUtils.newSingleThreadExecutor("thumbnails", Process.THREAD_PRIORITY_BACKGROUND, 1000);

    public final ImageView imageView;
    public final Bitmap placeholder;
    public final float[] matrix;
    /**
     * volatile so that a cancel made on one thread is seen by call on the executor thread.
     */
    public volatile boolean cancelled;

    public ThumbnailTask(EditorAdapter adapter, ImageView imageView, int id, Object thumbnailSource) {
        this.imageView = imageView;
        this.placeholder = EditorAdapter.getPlaceholder(adapter);
        this.matrix = (float[]) thumbnailSource;
    }

    public void execute() {
        // The placeholder is shown right away, so the icon is never empty while the filtered copy
        // is being made.
        imageView.setImageBitmap(placeholder);
        ExecutorUtils.execute(EXECUTOR, this, this);
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public Bitmap call() {
        // A null result stands for a cancelled task, which onResult then ignores.
        return cancelled ? null : FilterFragment.filter(placeholder, matrix, 1);
    }

    @Override
    public void onResult(Bitmap thumbnail) {
        // Cancelled is checked again here because the task may be cancelled while the filter runs,
        // for example when the view has been bound to another item.
        if (!cancelled && thumbnail != null) {
            imageView.setImageBitmap(thumbnail);
        }
    }
}
