/*
 * Commits an applied tool off the UI thread. It copies the fragment's result into the matching
 * PhotoEditorActivity field, rebuilds currentBitmap by running all tools over originalBitmap, then
 * posts ToolApplyDoneTask to the UI thread. Only the first fragment type that matches is handled.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import unnamed.AdjustmentFragment;
import unnamed.BaseEditorFragment;
import unnamed.BlurFocusFragment;
import unnamed.BrushEditorFragment;
import unnamed.CropEditorPanel;
import unnamed.CropState;
import unnamed.FilterFragment;
import unnamed.IntArrays;
import unnamed.LayerFragment;
import unnamed.PerspectiveFragment;
import unnamed.SharpenFragment;
import unnamed.VignetteFragment;

public class ToolApplyTask implements Runnable {
    public final PhotoEditorActivity activity;
    public final BaseEditorFragment fragment;

    public ToolApplyTask(PhotoEditorActivity activity, BaseEditorFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Crop replaces originalBitmap with a fresh render from the file at targetWidth by
        // targetHeight; if rendering throws, the previous originalBitmap stays.
        if (fragment instanceof CropEditorPanel) {
            CropState cropState = ((CropEditorPanel)fragment).saveState();

            // A null saved state keeps the previous cropState.
            if (cropState != null) {
                activity.cropState = cropState;
            }

            try {
                activity.originalBitmap = activity.renderCrop(activity.cropState, activity.targetWidth, activity.targetHeight);
            } catch (Exception e) {
            }
        } else if (fragment instanceof PerspectiveFragment) {
            activity.perspectiveData = ((PerspectiveFragment) fragment).getPerspective();
        } else if (fragment instanceof FilterFragment) {
            IntArrays.copy(activity.filterValues, ((FilterFragment) fragment).getValues());
        } else if (fragment instanceof AdjustmentFragment) {
            IntArrays.copy(activity.adjustmentValues, ((AdjustmentFragment) fragment).getValues());
        } else if (fragment instanceof SharpenFragment) {
            activity.sharpenAmount = ((SharpenFragment) fragment).getAmount();
        } else if (fragment instanceof BlurFocusFragment) {
            IntArrays.copy(activity.overlayValues, ((BlurFocusFragment) fragment).getParams());
        } else if (fragment instanceof VignetteFragment) {
            activity.vignetteAmount = ((VignetteFragment) fragment).getAmount();
        } else if (fragment instanceof BrushEditorFragment) {
            BrushEditorFragment f = (BrushEditorFragment)fragment;

            // NORMAL mode is the draw tool; any other mode is stored as the magic brush layer.
            if (f.getMode() == BrushEditorFragment.BrushMode.NORMAL) {
                activity.drawLayer = f.getBrushData();
            } else {
                activity.magicLayer = f.getBrushData();
            }
        } else if (fragment instanceof LayerFragment) {
            activity.layerSet = ((LayerFragment)fragment).getLayerSet();
        }


        // The full chain runs whichever tool was applied, so a change to any stored value shows up
        // in currentBitmap.
        activity.currentBitmap = activity.applyAllTools(activity.originalBitmap);
        activity.runOnUiThread(new ToolApplyDoneTask(this));
    }
}
