/*
 * Runs on the UI thread after ToolApplyTask, refreshing both previews, animating the tool panel
 * closed and dismissing the progress dialog.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

public class ToolApplyDoneTask implements Runnable {
    public final ToolApplyTask task;

    public ToolApplyDoneTask(ToolApplyTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.showPreviewImages();
        task.activity.closeTool(task.fragment);
        task.activity.dismissProgress();
    }
}
