/*
 * Checks the start screen's gate on reading storage. With the permission granted, its buttons
 * start their screens; without it, they request the permission with code 99 instead. After a
 * denial, the start button offers the app's settings screen through a dialog. The launch helper
 * grants the permission before setup, because the activity already asks for it during creation
 * when it is missing. Menu items, the share chooser, the two titled screens and the exit dialog on
 * back are covered as well.
 */
package com.solsanex.birthdayvideomaker.tovideo.imagealbumselection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.ludo.StartLudoGame;
import com.solsanex.birthdayvideomaker.tovideo.schedular.MyEditedImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermisionActivityTest {
    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;

    /**
     * Granting has to come before setup, since a missing permission is already requested while the
     * activity is created.
     */
    private PermisionActivity launch(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(READ);
        }
        return Robolectric.buildActivity(PermisionActivity.class).setup().get();
    }

    /**
     * Returns null when the click started nothing, which the denied cases rely on.
     */
    private Intent clickAndGetStarted(PermisionActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Reads the title as the first child of the content view, which those screens are expected to
     * fill with a TextView.
     */
    private static String titleOf(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void startOpensMainActivityWhenStorageIsGranted() {
        PermisionActivity activity = launch(true);
        Intent started = clickAndGetStarted(activity, R.id.action_start);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void startWithoutStorageAsksForItAgain() {
        PermisionActivity activity = launch(false);
        // Clearing removes anything queued during launch, so that a later null reflects the click
        // alone.
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(READ, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        assertNull(clickAndGetStarted(activity, R.id.action_start));
        // The click issues a fresh request with code 99 rather than opening MainActivity.
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void startAfterAPermanentDenialOffersTheSettingsScreen() {
        PermisionActivity activity = launch(false);
        // Denied once: the flag is stored; the system shows no rationale any more.
        activity.onRequestPermissionsResult(99, new String[]{READ}, new int[]{-1});
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.action_start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the button click posted before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent targets this app through a package: URI built from its own package
        // name.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void menuOptionsStartWhatTheyName() {
        PermisionActivity activity = launch(true);
        Intent share = clickAndGetStarted(activity, R.id.action_settings);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT, and its text must end
        // with a details query naming this package.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + activity.getPackageName()));

        assertEquals(MyEditedImages.class.getName(),
                clickAndGetStarted(activity, R.id.action_draft).getComponent().getClassName());
        Intent story = clickAndGetStarted(activity, R.id.action_mystory);
        assertEquals(Mystory.class.getName(), story.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, clickAndGetStarted(activity, R.id.action_moreapps).getAction());
        Intent ludo = clickAndGetStarted(activity, R.id.ludo);
        assertEquals(StartLudoGame.class.getName(), ludo.getComponent().getClassName());

        // Each started intent is built into its activity to check that the screen shows the
        // expected title.
        assertEquals("My Story", titleOf(Robolectric.buildActivity(Mystory.class, story).setup().get()));
        assertEquals("Ludo", titleOf(Robolectric.buildActivity(StartLudoGame.class, ludo).setup().get()));
    }

    @Test
    public void draftsWithoutStorageAsksForItInstead() {
        PermisionActivity activity = launch(false);
        shadowOf(activity).clearNextStartedActivities();
        // Drafts is gated like start: no activity is started, only a request with code 99.
        assertNull(clickAndGetStarted(activity, R.id.action_draft));
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backShowsTheExitDialogAndYesFinishes() {
        PermisionActivity activity = launch(true);
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button yes = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        // Idling after the click lets any work posted by the Yes handler run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
