/*
 * Lets the user pick photos folder by folder and passes their file paths on to
 * SelectImageActivity. onCreate starts a folder scan, and its listener fills the ListView through
 * a PhotoFolderAdapter. Tapping a folder shows its photos in a FolderPhotosFragment inside act_fl
 * and hides the list; the back actions undo that. Photos tapped in the fragment go into the
 * EditorPhotoSelectedVw strip, and the counter shows the strip's item count against maxCount. The
 * next button confirms the selection, and the ad helpers are started, paused and stopped along
 * with the activity lifecycle.
 */
package com.solsanex.birthdayvideomaker.tovideo.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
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
import com.solsanex.birthdayvideomaker.tovideo.object.EditorPhotoSelectedVw;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.FolderScanner;
import unnamed.AdSessionManager;
import unnamed.BaseActivity;
import unnamed.FolderLoadListener;
import unnamed.FolderPhotosFragment;
import unnamed.LegacyAdLoader;
import unnamed.NativeAdHelper;
import unnamed.PhotoFolder;
import unnamed.PhotoFolderAdapter;
import unnamed.PhotoItem;
import unnamed.ThemeKind;

public class ThemeTabActivity extends BaseActivity implements EditorPhotoSelectedVw.OnChooseClickListener, FolderPhotosFragment.FolderPhotosListener {

    public ListView listView;
    // Format for the "selected / max" counter
    public String countFormat;
    public TextView headerText;
    public RelativeLayout backLayout;
    public EditorPhotoSelectedVw photoSelectedView;
    public TextView countText;

    public PhotoFolderAdapter adapter;
    public ImageView nextButton;

    public FolderPhotosFragment folderFragment;

    /**
     * Upper limit on selected photos, 9 by default. onMaxChanged is the only shown code that
     * changes it, and it also passes the limit to the strip so the two stay in step.
     */
    public int maxCount = 9;

    public FrameLayout actFrame;
    public AdView adView;

    /**
     * Listener for the FolderScanner singleton. It fills the folder list first and releases the
     * scanner only after that.
     */
    public class ThemeLoadListener implements FolderLoadListener {
        @Override
        public void onLoaded(PhotoFolder photoFolder) {
            // Both listeners ignore the folder passed in and load ThemeKind.loadedFolder instead.
            loadPhotos(ThemeKind.loadedFolder);
            FolderScanner.release();
            onLoadFinished();
        }
    }

    /**
     * Listener for the legacy loader. It does the same as ThemeLoadListener, but nothing is
     * released afterwards.
     */
    public class ThemeFallbackListener implements FolderLoadListener {
        @Override
        public void onLoaded(PhotoFolder photoFolder) {
            loadPhotos(ThemeKind.loadedFolder);
            onLoadFinished();
        }
    }

    public FrameLayout nativeAdFrame;
    public TextView nativeAdText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.editorselect_ativity);


        nativeAdFrame = findViewById(R.id.native_framelayout);
        nativeAdText = findViewById(R.id.native_text);
        NativeAdHelper.load(this, nativeAdFrame, nativeAdText);

        // The ad session is started here and again in onStart, and onStop and onDestroy both stop
        // it.
        AdSessionManager.start();

        listView = findViewById(R.id.editor_listview);
        nextButton = findViewById(R.id.editor_actnext);
        countFormat = getResources().getString(R.string.img_count);
        countText = findViewById(R.id.act_frame_tv);
        actFrame = findViewById(R.id.act_fl);

        // The reveal runs only on a fresh start. After a recreation with saved state, actFrame
        // keeps its normal visibility and is not animated.
        if (savedInstanceState == null) {
            actFrame.setVisibility(View.INVISIBLE);
            ViewTreeObserver viewTreeObserver = actFrame.getViewTreeObserver();
            if (viewTreeObserver.isAlive()) {
                // Reveal the frame once it has been laid out
                viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself right after the first pass. Otherwise every
                        // later layout pass would restart the reveal animation.
                        revealFrame();
                        if (Build.VERSION.SDK_INT < 16) {
                            actFrame.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        } else {
                            actFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        }
                    }
                });
            }
        }
        // countFormat takes two arguments: the selected count and the limit.
        countText.setText(String.format(countFormat, 0, maxCount));
        nextButton.setOnClickListener(new ChooseClickListener());

        // Devices at API 10 or lower use the legacy loader with ThemeFallbackListener, which skips
        // FolderScanner.release.
        if (Build.VERSION.SDK_INT <= 10) {
            AdConfig adConfig = new AdConfig();
            LegacyAdLoader loader = new LegacyAdLoader(getContext(), adConfig);
            loader.setListener(new ThemeFallbackListener());
            loader.start();
        } else {
            // The singleton must be initialised before getInstance is called.
            FolderScanner.init(this, new AdConfig());
            FolderScanner loader = FolderScanner.getInstance();
            loader.setListener(new ThemeLoadListener());
            loader.start();
        }

        headerText = findViewById(R.id.nav_headtv);
        backLayout = findViewById(R.id.nav_bckiv);
        backLayout.setOnClickListener(new BackClickListener());

        photoSelectedView = findViewById(R.id.editor_selectvw);
        photoSelectedView.setOnChooseClickListener(this);

        listView.setOnItemClickListener(new FolderClickListener());
        onMaxChanged(maxCount);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Sets the maximum number of selectable photos and resets the counter.
     *
     * @param maxChange
     */
    public void onMaxChanged(int maxChange) {
        countText.setText(String.format(countFormat, 0, maxChange));
        photoSelectedView.setMax(maxChange);
        this.maxCount = maxChange;
    }

    /**
     * Builds a fresh adapter on every call. A null folder only shows a toast and leaves the
     * current list adapter in place.
     */
    public final void loadPhotos(final PhotoFolder folder) {
        if (folder != null) {
            adapter = new PhotoFolderAdapter(this);
            if (listView != null) {
                adapter.setListView(listView);
            }
            adapter.setFolder(folder);
            listView.setAdapter(adapter);
        } else {
            Toast.makeText(this, "No picture!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onSelectionChanged() {
        // Reads the count back from the strip rather than keeping a separate tally, so removals in
        // the strip are reflected too.
        countText.setText(String.format(countFormat, photoSelectedView.getItemCount(), maxCount));
    }

    // Adds the chosen photo to the selection strip
    @Override
    public void onPhotoClick(PhotoItem photoItem, View chosenView) {
        photoSelectedView.addPhoto(photoItem);
        countText.setText(String.format(countFormat, photoSelectedView.getItemCount(), maxCount));
    }

    @Override
    public void onPhotosChosen(List<Uri> uris, List<PhotoItem> items) {
        // Only the items are used and the Uri list is ignored. For two items with paths a and b,
        // the "uris" extra holds the strings [a, b], which are file paths rather than Uri values.
        ArrayList<String> paths = new ArrayList<>();
        for (PhotoItem item : items) {
            paths.add(item.path);
        }
        startActivity(new Intent(this, SelectImageActivity.class).putStringArrayListExtra("uris", paths));
    }

    @Override
    public void onUrisChosen(List<Uri> uris) {

    }

    public void onValueChanged(int value) {
    }

    /**
     * Returns the activity itself. It is the Context given to the legacy loader and to the
     * fragment.
     */
    public Context getContext() {
        return this;
    }

    @Override
    public void onBackPressed() {
        // While the folder list is showing, back uses the default behaviour. Otherwise a folder's
        // photos are showing, and back returns to the list instead.
        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.VISIBLE);
            super.onBackPressed();
        } else {
            // The header's back closes the photo grid and shows the folder list again.
            new BackClickListener().onClick(backLayout);
        }

    }

    @Override
    public void onStart() {
        AdSessionManager.start();
        super.onStart();
    }

    @Override
    public void onStop() {
        AdSessionManager.stop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        AdSessionManager.stop();
        // Each reference is released only if it exists and is then set to null, so a partly built
        // activity can still be torn down.
        if (adapter != null) {
            adapter.release();
        }
        adapter = null;
        if (folderFragment != null) {
            folderFragment.reset();
        }
        folderFragment = null;

        if (photoSelectedView != null) {
            photoSelectedView.release();
        }
        photoSelectedView = null;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // adView is null-checked in every lifecycle call because nothing shown here assigns it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (adView != null) {
            adView.resume();
        }
        super.onResume();
    }

    /**
     * Takes a color resource id, not a color value, and resolves it with getResources().getColor.
     * editor_act_frame is also colored by setNavBackground, so whichever setter runs last sets its
     * color.
     */
    public void setEditorBackground(int editorbg) {
        findViewById(R.id.editor_listview).setBackgroundColor(getResources().getColor(editorbg));
        findViewById(R.id.editor_act_frame).setBackgroundColor(getResources().getColor(editorbg));
        findViewById(R.id.editor_selectvw).setBackgroundColor(getResources().getColor(editorbg));
        findViewById(R.id.editor_slctfl).setBackgroundColor(getResources().getColor(editorbg));
    }
    @SuppressLint("NewApi")
    public final void revealFrame() {
        // The circle is centred on the frame. For a 1080 x 1920 frame, cx = 540, cy = 960 and the
        // radius grows from 0 to 1920, which is enough to cover every corner.
        int cx = actFrame.getWidth() / 2;
        int cy = actFrame.getHeight() / 2;
        float finalRadius = Math.max(actFrame.getWidth(), actFrame.getHeight());
        try {
            Animator anim = ViewAnimationUtils.createCircularReveal(actFrame, cx, cy, 0, finalRadius);
            anim.setDuration(1000);
            anim.start();
        } catch (NoClassDefFoundError err) {
            // Circular reveal is not available; the frame is simply shown
        }
        // The frame is made visible even when the animation could not be created. Without this it
        // would stay INVISIBLE from onCreate.
        actFrame.setVisibility(View.VISIBLE);
    }
    public void setNavBackground(int navbg) {
        findViewById(R.id.nav_fl).setBackgroundColor(getResources().getColor(navbg));
        findViewById(R.id.editor_act_frame).setBackgroundColor(
                getResources().getColor(navbg));
    }
    public class ChooseClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The choice is confirmed through the strip, not built here. The chosen items come
            // back to this activity through onPhotosChosen.
            photoSelectedView.confirmSelection();
        }

    }

    public class FolderClickListener implements AdapterView.OnItemClickListener {
        /**
         * Shows the photos of the tapped folder in the fragment container,
         * creating the fragment on first use and refreshing it afterwards.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter item at a position is that folder's list of photos.
            List<PhotoItem> currentFolderItem = adapter.getItem(position);
            if (folderFragment == null) {
                folderFragment = new FolderPhotosFragment();
                folderFragment.setContext(getContext());
                folderFragment.setListener(ThemeTabActivity.this);
                folderFragment.setPhotos(currentFolderItem, false);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // On the first tap the fragment is added to the container that the reveal
                // animation shows. Later taps reuse the same instance.
                transaction.add(R.id.act_fl, folderFragment);
                transaction.commit();
            }
            else {
                // The fragment is reset before it gets the new folder's photos, and passing true
                // to setPhotos marks this as a refill of an existing fragment.
                folderFragment.reset();
                folderFragment.setContext(getContext());
                folderFragment.setPhotos(currentFolderItem, true);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.show(folderFragment);
                transaction.commit();
            }
            headerText.setText(adapter.getFolderName(position));
            // Hiding the list is what makes onBackPressed send the next back press to
            // BackClickListener.
            listView.setVisibility(View.GONE);
        }
    }

    public class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // There are three cases. With no fragment yet, back is the activity's own back. With
            // the list showing and the fragment hidden, the activity finishes. With the fragment
            // showing, the view returns to the list. If the fragment is hidden while the list is
            // not visible, none of these match and nothing happens.
            if (folderFragment == null) {
                onBackPressed();
            } else if (listView.getVisibility() == View.VISIBLE && folderFragment.isHidden()) {
                finish();
            } else if (!folderFragment.isHidden()) {
                // The header goes back to the generic folder title that replaced the folder name
                // set in onItemClick.
                headerText.setText(getResources().getString(R.string.img_fldr));
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment is reset and hidden rather than removed, so onItemClick can show it
                // again later.
                folderFragment.reset();
                folderFragment.setContext(getContext());
                transaction.hide(folderFragment);
                transaction.commit();
                listView.setVisibility(View.VISIBLE);
            }
        }
    }
}
