/*
 * Lets the user pick photos for the editor. Photo folders are loaded in the background and listed.
 * Tapping a folder opens a fragment with its photos, and tapped photos are collected into a
 * selection strip capped at maxCount. onCreate wires the views, starts the ads, and starts one of
 * two folder loaders depending on the SDK level. Both loader listeners fill the list through
 * setImageList from ThemeKind.loadedFolder. A folder tap creates the fragment once and afterwards
 * re-shows it, and the header back button hides it again. When onPhotosChosen is called back, the
 * items go into a static field of PvsSelectImageActivity and PhotoEditorActivity is started.
 */
package com.solsanex.birthdayvideomaker.video.sticker;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdView;
import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.esc.dragtextview.PhotoEditorActivity;
import com.solsanex.birthdayvideomaker.tovideo.imagealbumselection.PvsSelectImageActivity;
import com.solsanex.birthdayvideomaker.tovideo.object.EditorPhotoSelectedVw;
import com.solsanex.birthdayvideomaker.tovideo.utils.PreferenceManager;

import java.util.List;

import unnamed.AdConfig;
import unnamed.AdSessionManager;
import unnamed.BaseActivity;
import unnamed.FolderLoadListener;
import unnamed.FolderPhotosFragment;
import unnamed.FolderScanner;
import unnamed.LegacyAdLoader;
import unnamed.NativeAdHelper;
import unnamed.PhotoFolder;
import unnamed.PhotoFolderAdapter;
import unnamed.PhotoItem;
import unnamed.ThemeKind;

public class EditorSelectImageActivity extends BaseActivity implements EditorPhotoSelectedVw.OnChooseClickListener, FolderPhotosFragment.FolderPhotosListener {
    public ListView listView;
    public PhotoFolderAdapter adapter;
    /**
     * The cap defaults to 1 and is shown as the second number of the count text; setMaxCount keeps
     * the text, the strip and this field in step.
     */
    public int maxCount = 1;
    public ImageView nextImage;
    public EditorPhotoSelectedVw selectedView;
    public TextView countText;
    /**
     * Format string from R.string.img_count, always filled with the selected count first and
     * maxCount second.
     */
    public String countFormat;
    public FrameLayout actFrame;
    /**
     * Stays null until the first folder tap, and BackClickListener treats null as "no folder
     * opened yet".
     */
    public FolderPhotosFragment folderFragment;
    public TextView navHeadText;
    public RelativeLayout navBackLayout;
    public AdView adView;
    public FrameLayout nativeAdFrame;
    public TextView nativeAdText;

    /**
     * Builds a new adapter on every call; a null folder only shows a toast and leaves the current
     * list adapter in place.
     */
    public final void setImageList(PhotoFolder dir) {
        if (dir != null) {
            adapter = new PhotoFolderAdapter(this);
            if (listView != null) {
                adapter.setListView(listView);
            }
            adapter.setFolder(dir);
            listView.setAdapter(adapter);
        } else {
            Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The radius is the larger side, which always reaches the corners. For a 1080x1920 frame the
     * centre is (540, 960), the radius is 1920, and the farthest corner is only about 1101 px
     * away.
     */
    public final void animateReveal() {
        int cx = actFrame.getWidth() / 2;
        int cy = actFrame.getHeight() / 2;
        float finalRadius = Math.max(actFrame.getWidth(), actFrame.getHeight());
        // On platforms without the circular reveal class the error is swallowed, so the frame
        // still becomes visible below without animation.
        try {
            Animator anim = ViewAnimationUtils.createCircularReveal(actFrame, cx, cy, 0f, finalRadius);
            anim.setDuration(1000L);
            anim.start();
        } catch (NoClassDefFoundError e) {
        }
        // Undoes the INVISIBLE set in onCreate, so the frame shows whether or not the animation
        // ran.
        actFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhotosChosen(List<Uri> uris, List<PhotoItem> items) {
        // The selected items travel through a static field rather than the Intent, so they must be
        // set before PhotoEditorActivity starts.
        PvsSelectImageActivity.imageItems = items;
        PreferenceManager.openViewerAfterSave = true;
        startActivity(new Intent(this, PhotoEditorActivity.class));
    }

    @Override
    public void onUrisChosen(List<Uri> uris) {

    }

    public void onCountChanged(int count) {

    }

    @Override
    public void onPhotoClick(PhotoItem item, View v) {
        // Each tap is handed to the strip, then the count text is rebuilt from the strip's own
        // item count, so any limit applied by the strip is reflected.
        selectedView.addPhoto(item);
        countText.setText(String.format(countFormat, selectedView.getItemCount(), maxCount));
    }

    @Override
    public void onSelectionChanged() {
        // Re-reads the strip's count after removals or other changes, keeping the text in step
        // with the strip.
        countText.setText(String.format(countFormat, selectedView.getItemCount(), maxCount));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order cannot change.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.editorselect_ativity);
        nativeAdFrame = findViewById(R.id.native_framelayout);
        nativeAdText = findViewById(R.id.native_text);
        NativeAdHelper.load(this, nativeAdFrame, nativeAdText);
        AdSessionManager.start();

        listView = findViewById(R.id.editor_listview);
        nextImage = findViewById(R.id.editor_actnext);

        countFormat = getResources().getString(R.string.img_count);
        countText = findViewById(R.id.act_frame_tv);
        // The count text starts at zero selected out of maxCount.
        countText.setText(String.format(countFormat, 0, maxCount));
        actFrame = findViewById(R.id.act_fl);

        // The reveal plays only on a fresh start; after a recreation with saved state the frame
        // keeps its layout visibility and is not animated.
        if (savedInstanceState == null) {
            actFrame.setVisibility(View.INVISIBLE);
            ViewTreeObserver viewTreeObserver = actFrame.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                // Width and height are zero until layout, so the reveal waits for the first global
                // layout and then removes its own listener so it runs once. Below SDK 16 the older
                // method name is used.
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        animateReveal();
                        if (Build.VERSION.SDK_INT < 16) {
                            actFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            actFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
        }
        nextImage.setOnClickListener(new NextClickListener());

        // SDK 10 and lower use LegacyAdLoader; newer devices use FolderScanner, whose init must
        // run before getInstance returns the singleton.
        if (Build.VERSION.SDK_INT <= 10) {
            this.getActivityContext();
            LegacyAdLoader legacyLoader = new LegacyAdLoader(this, new AdConfig());
            legacyLoader.setListener(new ImageLoadFallbackListener());
            legacyLoader.start();
        } else {
            FolderScanner.init(this, new AdConfig());
            FolderScanner scanner = FolderScanner.getInstance();
            scanner.setListener(new ImageLoadListener());
            scanner.start();
        }
        navHeadText = findViewById(R.id.nav_headtv);
        navBackLayout = findViewById(R.id.nav_bckiv);
        // The header back area follows the three-way logic in BackClickListener.
        navBackLayout.setOnClickListener(new BackClickListener());

        selectedView = findViewById(R.id.editor_selectvw);
        selectedView.setOnChooseClickListener(this);
        listView.setOnItemClickListener(new FolderClickListener());
        // Must run after selectedView and countText are found, because setMaxCount writes to both.
        setMaxCount(maxCount);

    }

    /**
     * AdSessionManager is started in both onCreate and onStart and stopped in both onStop and
     * onDestroy. Adapter, fragment and strip are released, then nulled, so later callbacks see
     * null.
     */
    @Override
    public void onDestroy() {
        AdSessionManager.stop();
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        if (folderFragment != null) {
            folderFragment.reset();
        }
        folderFragment = null;
        if (selectedView != null) {
            selectedView.release();
        }
        selectedView = null;
        if(adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if(adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if(adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onStart() {
        AdSessionManager.start();
        super.onStart();
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it separately for each of the
     * four views.
     */
    public void setListBackground(int color) {
        findViewById(R.id.editor_listview).setBackgroundColor(getResources().getColor(color));
        findViewById(R.id.editor_act_frame).setBackgroundColor(getResources().getColor(color));
        findViewById(R.id.editor_selectvw).setBackgroundColor(getResources().getColor(color));
        findViewById(R.id.editor_slctfl).setBackgroundColor(getResources().getColor(color));
    }

    /**
     * Always resets the shown count to zero, whatever the strip currently holds.
     */
    public void setMaxCount(int maxCount) {
        countText.setText(String.format(countFormat, 0, maxCount));
        selectedView.setMax(maxCount);
        this.maxCount = maxCount;
    }

    @Override
    public void onStop() {
        AdSessionManager.stop();
        super.onStop();
    }

    public void setNavBackground(int color) {
        findViewById(R.id.nav_fl).setBackgroundColor(getResources().getColor(color));
        findViewById(R.id.editor_act_frame).setBackgroundColor(getResources().getColor(color));
    }

    /**
     * Used on SDK 10 and lower; like ImageLoadListener it ignores the folder argument and reads
     * ThemeKind.loadedFolder.
     */
    public class ImageLoadFallbackListener implements FolderLoadListener {
        @Override
        public void onLoaded(PhotoFolder folder) {
            setImageList(ThemeKind.loadedFolder);
            onLoadFinished();
        }
    }

    /**
     * After filling the list, releases the FolderScanner singleton, so another scan would need a
     * fresh init.
     */
    public class ImageLoadListener implements FolderLoadListener {
        @Override
        public void onLoaded(PhotoFolder folder) {
            setImageList(ThemeKind.loadedFolder);
            FolderScanner.release();
            onLoadFinished();
        }
    }

    /**
     * The first tap creates the fragment, hands it the photos with false and adds it into act_fl.
     * Later taps reset the same instance, reload it with true and show it again. Either way the
     * header takes the folder name and the folder list is hidden.
     */
    public class FolderClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            List<PhotoItem> photos = adapter.getItem(position);
            if (folderFragment == null) {
                folderFragment = new FolderPhotosFragment();
                folderFragment.setContext(EditorSelectImageActivity.this);
                folderFragment.setListener(EditorSelectImageActivity.this);
                folderFragment.setPhotos(photos, false);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.act_fl, folderFragment);
                transaction.commit();
            } else {
                folderFragment.reset();
                folderFragment.setContext(EditorSelectImageActivity.this);
                folderFragment.setPhotos(photos, true);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(folderFragment);
                transaction.commit();
            }

            navHeadText.setText(adapter.getFolderName(position));
            listView.setVisibility(View.GONE);
        }
    }

    public class NextClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            selectedView.confirmSelection();
        }
    }

    /**
     * The back handling depends on whether a folder has been opened and which of the list and
     * fragment is showing.
     */
    public class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Any exception here is only printed, so a failed transaction leaves the screen as it
            // was.
            try {
                // With no fragment yet it acts like system back. With the list visible and the
                // fragment hidden it finishes the activity.
                if (folderFragment == null) {
                    onBackPressed();
                } else if (listView.getVisibility() == View.VISIBLE && folderFragment.isHidden()) {
                    finish();
                } else {
                    // When the fragment is showing, restores the folder header, resets and hides
                    // the fragment, and shows the list again. Any other state does nothing.
                    if (!folderFragment.isHidden()) {
                        navHeadText.setText(getResources().getString(R.string.img_fldr));
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        folderFragment.reset();
                        folderFragment.setContext(EditorSelectImageActivity.this);
                        transaction.hide(folderFragment);
                        transaction.commit();
                        listView.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
