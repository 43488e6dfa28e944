/*
 * Hosts a single-photo editor for one entry of the shared image list. It decodes the photo, turns
 * it upright, restores each tool's saved settings and shows two previews: the original and the
 * edited image. Each tool button builds an editor fragment on a worker thread and slides it in
 * with an animation that moves the preview from its home rectangle to the fragment's. Applying a
 * tool stores its values in this activity's fields and rebuilds currentBitmap by running every
 * tool, in EditorTool order, over originalBitmap. Done renders the visible image view to a bitmap
 * and saves it as a JPEG, then returns to the selection screen or opens the viewer.
 */
package com.solsanex.birthdayvideomaker.esc.dragtextview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.tovideo.activity.SelectImageActivity;
import com.solsanex.birthdayvideomaker.tovideo.imagealbumselection.PvsSelectImageActivity;
import com.solsanex.birthdayvideomaker.tovideo.utils.PreferenceManager;
import com.solsanex.birthdayvideomaker.tovideo.view.EditorPhotoViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import unnamed.AdjustmentFragment;
import unnamed.AdsManager;
import unnamed.BaseEditorFragment;
import unnamed.BitmapLoader;
import unnamed.BitmapSaver;
import unnamed.BitmapScaler;
import unnamed.BitmapUtils;
import unnamed.BlurFocusFragment;
import unnamed.BrushData;
import unnamed.BrushEditorFragment;
import unnamed.ColorHelper;
import unnamed.CropEditorPanel;
import unnamed.CropImageView;
import unnamed.CropState;
import unnamed.EditorFiles;
import unnamed.EmojiFragment;
import unnamed.FilterFragment;
import unnamed.IntArrays;
import unnamed.JsonFileReader;
import unnamed.LayerFragment;
import unnamed.LayerSet;
import unnamed.NavigationBar;
import unnamed.NoOpTouchListener;
import unnamed.PerspectiveFragment;
import unnamed.PhotoItem;
import unnamed.Point2F;
import unnamed.SaveDirectory;
import unnamed.SaveListener;
import unnamed.SharpenFragment;
import unnamed.ThemeKind;
import unnamed.ViewUtils;
import unnamed.VignetteFragment;

/**
 * Acts as the click listener for every tool button and receives its fragments' apply and cancel
 * events. The public fields are shared with ToolApplyTask, which writes applied tool values and
 * bitmaps back into them from a worker thread.
 */
public class PhotoEditorActivity extends AppCompatActivity implements
        View.OnClickListener,
        BaseEditorFragment.EditorListener {

    /**
     * Intent extra holding the index into PvsSelectImageActivity.imageItems; the same key carries
     * the index back in the result built by finishWithResult.
     */
    public static String POSITION_KEY = "photo_position";

    /**
     * Index of the photo being edited, also the slot replaced in SelectImageActivity.imagePaths
     * after a save.
     */
    public int position;
    public PhotoItem photoItem;
    /**
     * Container holding both preview ImageViews; Done renders this view to a bitmap, and the tool
     * panel animation moves and scales it.
     */
    public View mainImageView;
    public ProgressDialog progressDialog;

    public BitmapLoader bitmapLoader;

    /**
     * Preset values keyed by tool label, read from the photo's folder. It is null when reading
     * failed, and each load method then keeps its defaults.
     */
    public JSONObject settingsJson;
    public File layersFile;
    public File cropStateFile;

    /**
     * Photo with the crop already in it and the input to every full render. It starts as the
     * 640-bounded photo and is replaced by renderCrop once a crop is applied.
     */
    public Bitmap originalBitmap;
    /**
     * Result of running every tool over originalBitmap; shown in the second preview and handed to
     * each tool fragment.
     */
    public Bitmap currentBitmap;
    public CropState cropState;
    public Point2F perspectiveData = new Point2F();
    /**
     * One slot per parameter of each tool, sized from the tools' own enums, so the loaders and
     * ToolApplyTask can copy by index.
     */
    public String[] filterValues = new String[FilterFragment.Param.values().length];
    public String[] overlayValues = new String[BlurFocusFragment.FocusParam.values().length];
    public float[] adjustmentValues = new float[AdjustmentFragment.Type.values().length];
    public float sharpenAmount;
    public float vignetteAmount;
    /**
     * The same list instance is passed to the brush or emoji fragment on every opening of that
     * tool.
     */
    public List<Integer> drawPoints = new ArrayList<>();
    public BrushData drawLayer;
    public List<Integer> magicPoints = new ArrayList<>();
    public BrushData magicLayer;
    public List<Integer> layerPoints = new ArrayList<>();
    public LayerSet layerSet = new LayerSet();
    public String imagePath = "";

    /**
     * Bounds for the first scale in onCreate and the output size for renderCrop; both are set to
     * 640 in onCreate.
     */
    public int targetWidth;
    public int targetHeight;

    /**
     * Maps the saved filter POSITION value to its INTENSITY value; filled only when every filter
     * key was found.
     */
    public HashMap<String, String> filterParams = new HashMap<>();

    /**
     * Home bounds of mainImageView, measured after layout; the start of the opening animation and
     * the end of the closing one.
     */
    public Rect imageRect = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_editor_activity);
        bitmapLoader = new BitmapLoader(this);

        Intent intent = getIntent();

        // With no extra the first photo is edited; the index must be valid for the static list, or
        // get throws.
        position = intent.getIntExtra(POSITION_KEY, 0);
        this.photoItem = PvsSelectImageActivity.imageItems.get(position);
        this.imagePath = photoItem.path;

        try {
            // Reads the EXIF orientation tag so the photo can be turned upright; a missing tag
            // counts as normal and gives angle 0.
            ExifInterface exif = new ExifInterface(photoItem.path);

            String orientString = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            int orientation = (orientString != null ? Integer.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL);

            int rotationAngle = 0;
            // Only the three pure rotations turn the image; mirrored orientations fall through
            // with angle 0. For example ORIENTATION_ROTATE_90 gives a 90 degree turn, so a 4000 by
            // 3000 file becomes 3000 by 4000.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
                rotationAngle = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
                rotationAngle = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
                rotationAngle = 270;

            Bitmap decodedBitmap = BitmapFactory.decodeFile(photoItem.path);
            Matrix matrix = new Matrix();
            decodedBitmap.getWidth();
            decodedBitmap.getHeight();

            matrix.setRotate(rotationAngle);

            // With angle 0 and the full region, Bitmap.createBitmap may hand back the source
            // itself, which the check below accounts for.
            Bitmap rotatedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);

            // Frees the full-size decode only when a separate rotated copy exists, so the bitmap
            // still in use is never recycled.
            if (decodedBitmap != rotatedBitmap && decodedBitmap != null && !decodedBitmap.isRecycled()) {
                decodedBitmap.recycle();
            }

            targetWidth = 640;
            targetHeight = 640;
            // BitmapScaler reduces the upright photo to the 640 by 640 bounds and the result is
            // kept on the shared PhotoItem. An IOException from ExifInterface skips all of this
            // and leaves photoItem.bitmap as it was.
            photoItem.bitmap = BitmapScaler.scale(rotatedBitmap, targetWidth, targetHeight);

        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // Any failure here leaves settingsJson, layersFile and cropStateFile null. Every loader
            // below catches its own exception, so the result is just default settings.
            this.settingsJson = JsonFileReader.read(EditorFiles.getPresetFile(photoItem.folderName));
            this.layersFile = EditorFiles.getLayersFile(photoItem.folderName);
            this.cropStateFile = EditorFiles.getCropStateFile(photoItem.folderName);
        } catch (Exception e) {

        }

        // Back cancels the edit, while Done renders the visible image view and saves it, the same
        // path the act_tv_nav button takes.
        NavigationBar navigationBar = new NavigationBar(findViewById(R.id.navhandle));
        navigationBar.titleTextView.setText("Edit");
        navigationBar.showDone();
        navigationBar.doneTextView.setText("Done");

        navigationBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(Activity.RESULT_CANCELED);
            }
        });

        navigationBar.doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                getBitmapFromView(mainImageView);
            }
        });


        // Must be looked up before setupTouchOverlay runs, because that method uses it.
        mainImageView = findViewById(R.id.mainimage);

        // 이미지 영역은 터치를 하나도 받아들이지 않도록 처리
        setupTouchOverlay();

        // Buttons
        attachTouchListeners(findViewById(R.id.video_lleditor));

        // Each tool button sends its click to onClick, which maps the view id to a tool in
        // openToolById.
        attachTouchListeners(findViewById(R.id.video_efcteditor));
        attachTouchListeners(findViewById(R.id.video_enheditor));
        attachTouchListeners(findViewById(R.id.video_srpneditor));
        attachTouchListeners(findViewById(R.id.video_vfeditor));
        attachTouchListeners(findViewById(R.id.video_drweditor));

        attachTouchListeners(findViewById(R.id.video_editordrw));
        attachTouchListeners(findViewById(R.id.video_emjeditor));

        // act_tv_nav is a save button rather than a tool; onClick sends it to getBitmapFromView.
        attachTouchListeners(findViewById(R.id.act_tv_nav));

        attachTouchListeners(findViewById(R.id.video_preseditor));

        // Crop state and perspective load first. Each later pair resets a tool to its defaults and
        // then overwrites from settingsJson, so a missing or partial preset still leaves every
        // value set.
        loadCropState();
        loadPerspective();

        resetFilters();
        loadFilterValues();
        resetAdjustments();
        loadAdjustmentValues();
        resetSharpen();
        loadSharpen();
        initOverlayValues();
        setupEmpty();
        resetVignette();
        loadVignette();
        loadLayerConfigs();
        loadLayerSet();

        // The scaled photo starts as the edited image; the worker below copies it into
        // originalBitmap when nothing has set that yet.
        currentBitmap = photoItem.bitmap;

        // Previews show once now with whatever exists, and again on the UI thread when the worker
        // ends, which also dismisses the progress dialog opened here.
        showPreviewImages();
        showProgress();

        new Thread() {
            public void run() {
                if (originalBitmap == null) {
                    originalBitmap = currentBitmap;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPreviewImages();
                        dismissProgress();
                    }
                });
            }
        }.start();
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Parses the sharpen value stored under the tool's label. A null settingsJson, a missing key
     * or an unparsable number leaves the current amount, normally the 0 from resetSharpen.
     */
    public final void loadSharpen() {
        try {
            sharpenAmount = Float.parseFloat(settingsJson.getString(EditorTool.SHARPEN.label));
        } catch (Exception e) {

        }
    }

    public final void resetSharpen() {
        sharpenAmount = 0;
    }

    public final void resetVignette() {
        vignetteAmount = 0;
    }

    /**
     * Same scheme as loadSharpen, using the Vignette label.
     */
    public final void loadVignette() {
        try {
            vignetteAmount = Float.parseFloat(settingsJson.getString(EditorTool.VIGNETTE.label));

        } catch (Exception e) {

        }
    }


    // 이미지 영역의 터치는 모두 막음.
    public final void setupTouchOverlay() {
        // Posting defers the measurement until after layout, so imageRect holds the view's
        // laid-out bounds.
        mainImageView.post(new Runnable() {
            @Override
            public void run() {
                imageRect = ViewUtils.getViewBounds(mainImageView);
            }
        });

        mainImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Closes any dialog still open so repeated calls do not stack dialogs. The new one shows only
     * a spinner, cannot be cancelled, and neither dims the screen nor paints a background.
     */
    public final void showProgress() {
        dismissProgress();

        progressDialog = ProgressDialog.show(this, null, null);
        progressDialog.setContentView(new ProgressBar(this));
        progressDialog.setCancelable(false);

        progressDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * The first ImageView shows originalBitmap and the second shows currentBitmap. A null bitmap
     * leaves its view unchanged, so this can be called before both exist.
     */
    public final void showPreviewImages() {
        if (originalBitmap != null) {
            ((ImageView) mainImageView.findViewById(R.id.video_iveditor)).setImageBitmap(originalBitmap);
        }

        if (currentBitmap != null) {
            ((ImageView) mainImageView.findViewById(R.id.videoiv_editor)).setImageBitmap(currentBitmap);
        }
    }


    public final void resetAdjustments() {
        AdjustmentFragment.reset(adjustmentValues);
    }

    public final void resetFilters() {
        FilterFragment.reset(filterValues);
    }

    /**
     * Keys are the label plus the index, such as Adjustment0 and Adjustment1. The first missing or
     * bad key stops the loop: if only those two exist, slots 2 and up keep their reset values.
     */
    public final void loadAdjustmentValues() {
        for (int i = 0; i < adjustmentValues.length; ++i) {
            try {
                adjustmentValues[i] = Float.parseFloat(settingsJson.getString(EditorTool.ADJUSTMENT.label + i));
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * Reuses the brush data saved on the PhotoItem, or starts with empty brush data.
     */
    public final void loadLayerConfigs() {
        drawLayer = photoItem.drawData != null ? photoItem.drawData : new BrushData();
        magicLayer = photoItem.magicBrushData != null ? photoItem.magicBrushData : new BrushData();
    }


    /**
     * Deserializes the crop state from the crop-state file. Any failure, including a null file,
     * leaves cropState null.
     */
    public final void loadCropState() {

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(cropStateFile);
            ois = new ObjectInputStream(fis);
            cropState = (CropState) ois.readObject();
        } catch (Exception e) {

        }

        // Closing is attempted whether or not reading succeeded, and its exceptions are ignored.
        try {
            fis.close();
            ois.close();
        } catch (Exception e) {

        }
    }

    /**
     * Uses the perspective saved on the PhotoItem or a fresh Point2F, so perspectiveData is never
     * null afterwards.
     */
    public final void loadPerspective() {
        Point2F perspectiveData = photoItem.perspective;

        if (perspectiveData != null) {
            this.perspectiveData = perspectiveData;
        } else {
            this.perspectiveData = new Point2F();
        }
    }


    /**
     * Reads Filter0, Filter1 and so on into filterValues. The first missing key returns at once,
     * keeping reset values for the rest and skipping the filterParams entry.
     */
    public final void loadFilterValues() {
        for (int i = 0; i < this.filterValues.length; ++i) {
            try {
                filterValues[i] = settingsJson.getString(EditorTool.FILTER.label + i);
            } catch (Exception e) {
                return;
            }
        }

        // Reached only when every key loaded: the value at the POSITION index becomes the map key
        // and the INTENSITY value becomes its value.
        filterParams.put(filterValues[FilterFragment.Param.POSITION.ordinal()], filterValues[FilterFragment.Param.INTENSITY.ordinal()]);
    }

    /**
     * Deserializes a list from layersFile and wraps it with LayerSet.fromList; on any failure
     * layerSet keeps its previous value, the empty set from the field initializer.
     */
    public final void loadLayerSet() {
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(layersFile);
            ois = new ObjectInputStream(fis);
            layerSet = LayerSet.fromList((List) ois.readObject());
        } catch (Exception e) {

        }
        try {
            fis.close();
            ois.close();
        } catch (Exception e) {

        }
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of the view's own size, then publishes it in
     * ThemeKind.editedBitmap and saves it. The view must be laid out first, since
     * Bitmap.createBitmap rejects a zero width or height.
     */
    public void getBitmapFromView( View view) {

        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable!=null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        }   else{
            //does not have background drawable, then draw a transparent background on the canvas
            canvas.drawColor(Color.TRANSPARENT);
        }
        // draw the view on the canvas
        view.draw(canvas);
       ThemeKind.editedBitmap = returnedBitmap;
        saveImage(returnedBitmap);
    }

    /**
     * Saves as JPEG and tells whether it worked; a failed save keeps the editor open. If an
     * interstitial ad is loaded it is shown first, and all three outcomes (ad dismissed, ad failed
     * to show, no ad) then navigate the same way. With openViewerAfterSave
     * set and a uri present, the viewer opens once and the flag is cleared. Otherwise the entry at
     * this position in SelectImageActivity.imagePaths is replaced with ThemeKind.savedPath and
     * control returns to the selection screen.
     */
    public final void saveImage(Bitmap editedImage) {
            BitmapSaver.save(this, editedImage, SaveDirectory.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveListener() {
                @Override
                public void onSaved(final String path, final Uri uri) {
                    Toast.makeText(PhotoEditorActivity.this,"Image Save Successfully...",Toast.LENGTH_SHORT).show();
                    if (AdsManager.interstitialAd != null) {
                        AdsManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The shown ad reference is cleared and a new ad requested before
                                // navigating, so the next save finds either a fresh ad or none.
                                AdsManager.interstitialAd = null;
                                AdsManager.loadInterstitial(PhotoEditorActivity.this);
                                if (PreferenceManager.openViewerAfterSave) {
                                    if (uri != null) {
                                        // Clearing the flag first means a later save takes the
                                        // selection-screen branch instead of reopening the viewer.
                                        PreferenceManager.openViewerAfterSave = false;
                                        ThemeKind.savedPath = path;
                                        Intent intent = new Intent(PhotoEditorActivity.this, EditorPhotoViewActivity.class);
                                        intent.putExtra("uri", uri.toString());
                                        startActivity(intent);
                                    }

                                } else {
                                    PreferenceManager.editingImage = false;
                                    // Removing and then inserting at the same index swaps the
                                    // entry without changing the list size. It uses
                                    // ThemeKind.savedPath as it stands, since this branch does not
                                    // assign it.
                                    SelectImageActivity.imagePaths.remove(position);
                                    SelectImageActivity.imagePaths.add(position, ThemeKind.savedPath);
                                    Intent intent = new Intent(PhotoEditorActivity.this, SelectImageActivity.class);
                                    startActivity(intent);
                                    finish();

                                }
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                AdsManager.interstitialAd = null;
                                AdsManager.loadInterstitial(PhotoEditorActivity.this);
                                if (PreferenceManager.openViewerAfterSave) {
                                    if (uri != null) {
                                        PreferenceManager.openViewerAfterSave = false;
                                        ThemeKind.savedPath = path;
                                        Intent intent = new Intent(PhotoEditorActivity.this, EditorPhotoViewActivity.class);
                                        intent.putExtra("uri", uri.toString());
                                        startActivity(intent);
                                    }
                                } else {
                                    PreferenceManager.editingImage = false;
                                    SelectImageActivity.imagePaths.remove(position);
                                    SelectImageActivity.imagePaths.add(position, ThemeKind.savedPath);
                                    Intent intent = new Intent(PhotoEditorActivity.this, SelectImageActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });

                        AdsManager.interstitialAd.show(PhotoEditorActivity.this);
                    } else {
                        // No ad is ready, so one is requested for next time and navigation happens
                        // at once.
                        AdsManager.loadInterstitial(PhotoEditorActivity.this);
                        if (PreferenceManager.openViewerAfterSave) {
                            if (uri != null) {
                                PreferenceManager.openViewerAfterSave = false;
                                ThemeKind.savedPath = path;
                                Intent intent = new Intent(PhotoEditorActivity.this, EditorPhotoViewActivity.class);
                                intent.putExtra("uri", uri.toString());
                                startActivity(intent);
                            }
                        } else {
                            PreferenceManager.editingImage = false;
                            SelectImageActivity.imagePaths.remove(position);
                            SelectImageActivity.imagePaths.add(position, ThemeKind.savedPath);
                            Intent intent = new Intent(PhotoEditorActivity.this, SelectImageActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }

                }

                @Override
                public void onFailed(Exception e) {
                    Toast.makeText(PhotoEditorActivity.this,"Image not saved",Toast.LENGTH_SHORT).show();
                }
            });
    }

    /**
     * Clears the field even when the dialog was already gone, so showProgress always builds a
     * fresh one.
     */
    public final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;
    }

    public final void setupEmpty() {

    }

    /**
     * Returns the photo index with the result code so the caller can tell which entry this was.
     */
    public final void finishWithResult(int result) {
        Intent intent = new Intent();
        intent.putExtra(POSITION_KEY, this.position);

        setResult(result, intent);
        finish();

    }

    @Override
    public void onBackPressed() {
        // When a tool fragment sits in the panel container, back goes to that fragment instead of
        // closing the editor, so an open tool is left first.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.video_fleditor);

        if (fragment != null && fragment instanceof BaseEditorFragment) {
            ((BaseEditorFragment) fragment).handleBack();
        } else {
            finishWithResult(Activity.RESULT_CANCELED);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.act_tv_nav) {
            getBitmapFromView(mainImageView);
        } else {
            openToolById(v.getId());
        }
    }

    /**
     * Builds the tool fragment on a worker thread, because createTool may decode and blur bitmaps
     * and run the tool chain, then adds it on the UI thread. The progress dialog shown here is
     * dismissed in every case, including an unknown id that yields no fragment.
     */
    public final void openToolById(final int id) {
        showProgress();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseEditorFragment fragment;

                // Each button id maps to one EditorTool; the emoji button opens the LAYER tool.
                switch (id) {
                    case R.id.video_lleditor: {
                        fragment = createTool(EditorTool.CROP);
                        break;
                    }

                    case R.id.video_srpneditor: {
                        fragment = createTool(EditorTool.SHARPEN);
                        break;
                    }

                    case R.id.video_vfeditor: {
                        fragment = createTool(EditorTool.VIGNETTE);
                        break;
                    }

                    case R.id.video_drweditor: {
                        fragment = createTool(EditorTool.DRAW);
                        break;
                    }

                    case R.id.video_editordrw: {
                        fragment = createTool(EditorTool.MAGIC_BRUSH);
                        break;
                    }

                    case R.id.video_emjeditor: {
                        fragment = createTool(EditorTool.LAYER, 2);
                        break;
                    }

                    case R.id.video_efcteditor: {
                        fragment = createTool(EditorTool.FILTER);
                        break;
                    }


                    case R.id.video_enheditor: {
                        fragment = createTool(EditorTool.ADJUSTMENT);
                        break;
                    }

                    case R.id.video_preseditor: {
                        fragment = createTool(EditorTool.PERSPECTIVE);
                        break;
                    }

                    default: {
                        fragment = null;
                        break;
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment != null) {
                            PhotoEditorActivity.this.openTool(fragment);
                        }

                        PhotoEditorActivity.this.dismissProgress();
                    }
                });
            }
        }).start();
    }

    /**
     * Same as the two-argument form with 0 as its second argument.
     */
    public final BaseEditorFragment createTool(EditorTool toolType) {
        return createTool(toolType, 0);
    }

    /**
     * Builds the fragment for a tool and seeds it with this activity's stored values for that
     * tool. Crop returns early with images of its own. Every other tool also gets currentBitmap, a
     * base image made from originalBitmap with the earlier tools applied and, on request, that
     * base with the later tools applied.
     */
    public final BaseEditorFragment createTool(EditorTool toolType, int blurRadius) {
        BaseEditorFragment fragment = null;

        if (toolType == EditorTool.CROP) {
            // Crop works on the whole photo loaded from its path at screen size rather than on
            // originalBitmap, and restoreState then brings back the previous selection.
            Bitmap endImage = loadScreenSizedBitmap();
            // The blur radius is 30 dp converted to pixels, for example 90 px at a density of 3.
            Bitmap gaussianImage = BitmapLoader.blur(endImage, ViewUtils.dpToPx(30.0F, PhotoEditorActivity.this));

            // -2 and -1 are the same two background types that renderCrop builds from a blurred
            // copy of the photo.
            Bitmap blurImage = CropEditorPanel.blurBitmap(-2, gaussianImage, PhotoEditorActivity.this);
            Bitmap frameImage = CropEditorPanel.blurBitmap(-1, gaussianImage, PhotoEditorActivity.this);

            // The intermediate blur is freed only when it differs from the source and from both
            // background bitmaps, so no bitmap handed to the panel gets recycled.
            if (gaussianImage != endImage) {
                if (blurImage != gaussianImage) {
                    if (frameImage != gaussianImage) {
                        gaussianImage.recycle();
                    }
                }
            }

            CropEditorPanel cropEditor = new CropEditorPanel(toolType);

            cropEditor.setSourceSize(targetWidth);
            cropEditor.setImage(endImage);
            cropEditor.restoreState(cropState);
            cropEditor.setCropId(imagePath);
            cropEditor.setSpecialImages(blurImage, frameImage);

            return cropEditor;
        } else if (toolType == EditorTool.PERSPECTIVE) {
            PerspectiveFragment perspectiveFragment = new PerspectiveFragment(toolType);

            perspectiveFragment.setPerspective(perspectiveData);

            fragment = perspectiveFragment;
        } else if (toolType == EditorTool.FILTER) {
            FilterFragment filterFragment = new FilterFragment(toolType);

            filterFragment.setValues(filterValues);

            fragment = filterFragment;
        } else if (toolType == EditorTool.ADJUSTMENT) {
            AdjustmentFragment adjustmentFragment = new AdjustmentFragment(toolType);

            adjustmentFragment.setValues(adjustmentValues);

            fragment = adjustmentFragment;
        } else if (toolType == EditorTool.SHARPEN) {
            SharpenFragment sharpenFragment = new SharpenFragment(toolType);

            sharpenFragment.setAmount(sharpenAmount);

            fragment = sharpenFragment;
        } else if (toolType == EditorTool.VIGNETTE) {
            VignetteFragment vignetteFragment = new VignetteFragment(toolType);

            vignetteFragment.setAmount(vignetteAmount);

            fragment = vignetteFragment;
        } else if (toolType == EditorTool.DRAW) {
            BrushEditorFragment brushFragment = new BrushEditorFragment(toolType, BrushEditorFragment.BrushMode.NORMAL);

            brushFragment.mergeBrushData(drawLayer);
            brushFragment.setRecentItems(drawPoints);

            fragment = brushFragment;
        } else if (toolType == EditorTool.MAGIC_BRUSH) {
            BrushEditorFragment brushFragment = new BrushEditorFragment(toolType, BrushEditorFragment.BrushMode.MAGIC_BRUSH);

            brushFragment.mergeBrushData(magicLayer);
            brushFragment.setRecentItems(magicPoints);

            fragment = brushFragment;
        } else if (toolType == EditorTool.LAYER) {
            EmojiFragment layerFragment = new EmojiFragment(toolType);

            layerFragment.setRecentItems(layerPoints);
            layerFragment.setLayers(layerSet.getLayers());

            fragment = layerFragment;
        }

        // For SHARPEN, the base is originalBitmap after CROP, PERSPECTIVE, FILTER and ADJUSTMENT;
        // the after image adds VIGNETTE, DRAW, MAGIC_BRUSH and LAYER on top. CROP changes nothing
        // inside applyTools because the crop is already in originalBitmap.
        if (fragment != null) {
            Bitmap toolBitmap = applyToolsBefore(originalBitmap, toolType);

            fragment.setCurrentImage(currentBitmap);
            fragment.setBaseImage(toolBitmap);

            if (fragment.needsAfterImage()) {
                // 업데이트..
                fragment.setAfterImage(applyToolsAfter(toolBitmap, toolType));
            }
        }

        return fragment;
    }

    /**
     * Opening and closing share one animation routine, told apart by its boolean.
     */
    public final void openTool(BaseEditorFragment fragment) {
        showToolPanel(true, fragment);
    }

    public final void closeTool(BaseEditorFragment fragment) {
        showToolPanel(false, fragment);
    }

    /**
     * Cancel closes the panel without touching the stored values, so the previous edit stays.
     */
    @Override
    public void onCancel(BaseEditorFragment fragment) {
        closeTool(fragment);
    }

    /**
     * Copying the values back and re-rendering happen off the UI thread in ToolApplyTask. When
     * done, it posts the preview refresh, the panel close and the dialog dismissal.
     */
    @Override
    public void onApply(BaseEditorFragment fragment) {
        showProgress();
        new Thread(new ToolApplyTask(this, fragment)).start();
    }

    /**
     * Bounds both sides of the loaded photo by the screen diagonal, which is at least as long as
     * either screen side. For example, 1080 by 1920 gives sqrt(1166400 + 3686400), about 2202.9,
     * cast to 2202.
     */
    public final Bitmap loadScreenSizedBitmap() {
        Point screenSize = ViewUtils.getScreenSize(this);
        int screenDiagonal = (int) Math.sqrt(Math.pow(screenSize.x, 2) + Math.pow(screenSize.y, 2));

        try {
            Bitmap loadedBitmap = bitmapLoader.load(imagePath, screenDiagonal, screenDiagonal, false);

            // Scales down when the loader returned a bitmap larger than the bound on either side.
            if (loadedBitmap.getWidth() > screenDiagonal || loadedBitmap.getHeight() > screenDiagonal) {
                Bitmap resizeBitmap = BitmapLoader.scaleToFit(loadedBitmap, screenDiagonal);

                // Each stage frees its input only when it produced a new bitmap, so the bitmap
                // returned is never recycled.
                if (loadedBitmap != resizeBitmap) {
                    loadedBitmap.recycle();
                }

                loadedBitmap = resizeBitmap;
            }

            Bitmap orientedBitmap = BitmapUtils.orientBitmap(loadedBitmap, imagePath);

            if (loadedBitmap != orientedBitmap) {
                loadedBitmap.recycle();
            }

            Bitmap filledBitmap = BitmapLoader.fillBackground(orientedBitmap, Color.WHITE);

            if (orientedBitmap != filledBitmap) {
                orientedBitmap.recycle();
            }

            return filledBitmap;
        } catch (Exception e) {
            // The local loadedBitmap is scoped to the try block, so on failure this returns the
            // activity's originalBitmap field.
            return originalBitmap;
        }
    }

    // Renders the cropped image with its background: a blurred copy of the photo for types -2 and -1, otherwise a color.
    public final Bitmap renderCrop(CropState state, int width, int height) throws IOException {
        int backgroundType = state.selectionId;
        Bitmap backgroundBitmap;
        int backgroundColor;

        if (backgroundType != -2 && backgroundType != -1) {
            backgroundBitmap = null;
            backgroundColor = ColorHelper.getColor(backgroundType, 1);
        } else {
            // The backdrop source is decoded at a quarter of the output width, for example 160 px
            // for a 640 px output, and is then blurred.
            Bitmap scaledBitmap = bitmapLoader.loadScaled(imagePath, (int) (width * 0.25F), -1);

            backgroundBitmap = CropEditorPanel.blurBitmap(state.selectionId, scaledBitmap, this);

            if (scaledBitmap != backgroundBitmap) {
                scaledBitmap.recycle();
            }

            backgroundColor = -1;
        }

        // Passes the saved crop rectangle, rotation and flip, together with the background color
        // or backdrop, to decodeCroppedRegion at the requested size.
        Bitmap resultBitmap = CropImageView.decodeCroppedRegion(imagePath, new Rect(state.cropLeft, state.cropTop, state.cropRight, state.cropBottom), state.rotation, state.flipState, backgroundColor, backgroundBitmap, width, height);

        // The backdrop is only an input to that call, so it is freed right after.
        if (backgroundBitmap != null) {
            backgroundBitmap.recycle();
        }

        return resultBitmap;
    }

    public void onToolPanelVisibility(boolean animating) {

    }

    /**
     * Runs the listed tools in list order, feeding each output to the next, and returns the last
     * output; a tool with no case here, such as CROP, passes its input through. For example, with
     * FILTER then SHARPEN over T, FILTER yields A and SHARPEN yields B. A is recycled, B is
     * returned and T is never recycled; if every step returns its input, T itself comes back.
     */
    public final Bitmap applyTools(Bitmap targetBitmap, List<EditorTool> tools) {
        Bitmap rootBitmap = targetBitmap;

        for (int i = 0; i < tools.size(); ++i) {
            EditorTool tool = tools.get(i);
            Bitmap currentBitmap = rootBitmap;
            Bitmap newBitmap;

            if (tool == EditorTool.PERSPECTIVE) {
                newBitmap = PerspectiveFragment.apply(currentBitmap, perspectiveData);
            } else if (tool == EditorTool.FILTER) {
                newBitmap = FilterFragment.apply(currentBitmap, this, filterValues);
            } else if (tool == EditorTool.ADJUSTMENT) {
                newBitmap = AdjustmentFragment.apply(currentBitmap, this, adjustmentValues);
            } else if (tool == EditorTool.SHARPEN) {
                newBitmap = SharpenFragment.apply(currentBitmap, this, sharpenAmount);
            } else if (tool == EditorTool.VIGNETTE) {
                newBitmap = VignetteFragment.apply(currentBitmap, this, vignetteAmount);
            } else if (tool == EditorTool.DRAW) {
                newBitmap = BrushEditorFragment.renderBrushes(currentBitmap, drawLayer);
            } else if (tool == EditorTool.MAGIC_BRUSH) {
                newBitmap = BrushEditorFragment.renderBrushes(currentBitmap, magicLayer);
            } else if (tool == EditorTool.LAYER) {
                newBitmap = LayerFragment.renderLayers(currentBitmap, layerSet);
            } else {
                newBitmap = currentBitmap;
            }

            // Frees the previous intermediate once it is replaced; the caller's bitmap is excluded
            // because the caller still holds it.
            if (currentBitmap != newBitmap && currentBitmap != targetBitmap) {
                currentBitmap.recycle();
            }

            rootBitmap = newBitmap;
        }

        return rootBitmap;
    }

    /**
     * Runs every tool in declaration order, so EditorTool's order is the rendering order.
     */
    public final Bitmap applyAllTools(Bitmap inputBitmap) {
        ArrayList<EditorTool> list = new ArrayList<EditorTool>();

        for (int i = 0; i < EditorTool.values().length; ++i) {
            list.add(EditorTool.values()[i]);
        }

        return applyTools(inputBitmap, list);
    }

    public Bitmap applyToolsBefore(Bitmap targetBitmap, EditorTool toolType) {
        return applyTools(targetBitmap, EditorTool.toolsBefore(toolType));
    }

    public Bitmap applyToolsAfter(Bitmap targetBitmap, EditorTool toolType) {
        return applyTools(targetBitmap, EditorTool.toolsAfter(toolType));
    }

    /**
     * Sets the focus-blur parameters to their defaults; ToolApplyTask copies into this array when
     * a BlurFocusFragment is applied.
     */
    public final void initOverlayValues() {
        BlurFocusFragment.resetParams(overlayValues);
    }

    public final void attachTouchListeners(View view) {
        view.setOnTouchListener(new NoOpTouchListener());
        view.setOnClickListener(this);
    }

    /**
     * Start and end values of the running panel animation: position, size and panel alpha. They
     * are fields so the onReady callback can set them after the animator's listeners are attached.
     */
    public float fromX;
    public float fromY;
    public float fromWidth;
    public float fromHeight;
    public float fromAlpha;

    public float toX;
    public float toY;
    public float toWidth;
    public float toHeight;
    public float toAlpha;


    /**
     * Animates mainImageView between its home rect and the fragment's image rect while fading the
     * panel, over 200 ms or 300 ms for crop and perspective. Opening adds the fragment and waits
     * for its onReady, since the target rect is known only then; closing starts at once and
     * removes the fragment when the animation ends.
     */
    public final void showToolPanel(final boolean opening, final BaseEditorFragment fragment) {
        onToolPanelVisibility(false);

        boolean cropOrPerspective = fragment instanceof CropEditorPanel || fragment instanceof PerspectiveFragment;

        final View toolPanel = findViewById(R.id.video_fleditor);


        final ValueAnimator mainImageAnimator = ValueAnimator.ofFloat(0, 1);

        // A null interpolator makes the raw animated value linear; easing is applied with
        // IntArrays.ease in the update listener.
        mainImageAnimator.setInterpolator(null);
        mainImageAnimator.setDuration(200);

        if (cropOrPerspective) {
            mainImageAnimator.setDuration(300);
        }

        if (opening) {
            toolPanel.setVisibility(View.VISIBLE);
            // The panel becomes visible but fully transparent so it can fade in.
            toolPanel.setAlpha(0);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.add(toolPanel.getId(), fragment);
            fragmentTransaction.commit();

            fromAlpha = 0;
            toAlpha = 1;

            fragment.setOnReadyListener(new BaseEditorFragment.OnReadyListener() {
                @Override
                public void onReady() {
                    fromX = imageRect.left;
                    toX = fragment.getImageRect().left;
                    fromY = imageRect.top;
                    toY = fragment.getImageRect().top;
                    fromWidth = imageRect.width();
                    toWidth = fragment.getImageRect().width();
                    fromHeight = imageRect.height();
                    toHeight = fragment.getImageRect().height();

                    fragment.onOpenStart();
                    mainImageAnimator.start();
                }
            });
        } else {
            fromAlpha = 1;
            toAlpha = 0;

            fromX = fragment.getImageRect().left;
            toX = imageRect.left;
            fromY = fragment.getImageRect().top;
            toY = imageRect.top;
            fromWidth = fragment.getImageRect().width();
            toWidth = imageRect.width();
            fromHeight = fragment.getImageRect().height();
            toHeight = imageRect.height();

            fragment.onCloseStart();
            mainImageAnimator.start();
        }

        mainImageAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float original = (Float) animation.getAnimatedValue();
                // When crop or perspective opens, the move finishes in the first half: at raw 0.25
                // the move is at 0.5 before easing, and from raw 0.5 on it stays at 1. The fade
                // uses the raw value throughout.
                float modifiedProgress = cropOrPerspective && opening ? Math.min(original / 0.5f, 1.0f) : original;
                float progress = IntArrays.ease(modifiedProgress);

                float currentX = IntArrays.lerp(fromX, toX, progress);
                float currentY = IntArrays.lerp(fromY, toY, progress);
                float currentWidth = IntArrays.lerp(fromWidth, toWidth, progress);
                float currentHeight = IntArrays.lerp(fromHeight, toHeight, progress);

                ViewUtils.setViewPosition(mainImageView, (int) currentX, (int) currentY);
                mainImageView.setPivotX(0);
                mainImageView.setPivotY(0);
                // Scale is relative to the view's own size around its top-left corner; for
                // example, a 1000 px wide view heading to 800 px gets scaleX 0.8.
                mainImageView.setScaleX(currentWidth / mainImageView.getWidth());
                mainImageView.setScaleY(currentHeight / mainImageView.getHeight());

                // For other tools the fragment's own preview view follows the same path and scale;
                // crop and perspective move only the main image.
                if (!cropOrPerspective) {
                    View contentView = fragment.getPreviewView();
                    ViewUtils.setViewPosition(contentView, (int) currentX, (int) currentY);
                    contentView.setPivotX(0);
                    contentView.setPivotY(0);
                    contentView.setScaleX(currentWidth / contentView.getWidth());
                    contentView.setScaleY(currentHeight / contentView.getHeight());
                }

                float alpha = IntArrays.lerp(fromAlpha, toAlpha, IntArrays.ease(original));
                toolPanel.setAlpha(alpha);
            }
        });

        mainImageAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // After closing, the fragment is removed and the panel is hidden and reset to
                // transparent for the next opening.
                if (opening) {
                    fragment.onOpenEnd();
                } else {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commit();

                    toolPanel.setVisibility(View.INVISIBLE);
                    toolPanel.setAlpha(0);

                    fragment.onCloseEnd();
                }

                onToolPanelVisibility(true);
            }
        });
    }

    /**
     * Lists the tools in the order their effects are rendered; the label is the preset key or key
     * prefix for saved values. Reordering constants changes the render order and which tools count
     * as before or after another.
     */
    public enum EditorTool {
        CROP("Crop"),
        PERSPECTIVE("Perspective"),
        FILTER("Filter"),
        ADJUSTMENT("Adjustment"),
        SHARPEN("Sharpen"),
        VIGNETTE("Vignette"),
        DRAW("Draw"),
        MAGIC_BRUSH("Magic Brush"),
        LAYER(""),
        ;

        public final String label;

        EditorTool(String label) {
            this.label = label;
        }

        public static EditorTool[] excludedTools(EditorTool toolType) {
            return null;
        }

        /**
         * Returns the tools after the given one; for example, DRAW gives MAGIC_BRUSH and LAYER.
         */
        public static List<EditorTool> toolsAfter(EditorTool toolType) {
            ArrayList<EditorTool> list = new ArrayList<EditorTool>();

            for (int i = toolType.ordinal() + 1; i < values().length; ++i) {
                list.add(values()[i]);
            }

            EditorTool[] excluded = excludedTools(toolType);

            if (excluded != null) {
                for (int i = 0; i < excluded.length; ++i) {
                    if (excluded[i].ordinal() > toolType.ordinal()) {
                        list.remove(excluded[i]);
                    }
                }
            }

            return list;
        }

        /**
         * Returns the tools before the given one; for example, FILTER gives CROP and PERSPECTIVE,
         * and CROP gives an empty list.
         */
        public static List<EditorTool> toolsBefore(EditorTool toolType) {
            ArrayList<EditorTool> list = new ArrayList<EditorTool>();

            for (int i = 0; i < toolType.ordinal(); ++i) {
                list.add(values()[i]);
            }

            EditorTool[] excluded = excludedTools(toolType);

            if (excluded != null) {
                for (int i = 0; i < excluded.length; ++i) {
                    if (excluded[i].ordinal() > toolType.ordinal()) {
                        list.add(excluded[i]);
                    }
                }
            }

            return list;
        }
    }
}
