/*
 * Gates entry to the app's main screen behind storage permission, split by API level: 23 to 28
 * need both read and write external storage, 29 and above need only read, and below 23 nothing is
 * asked. onCreate asks for permission straight away, and the start button and the menu options
 * check again through hasStoragePermissions. Each either opens its target screen or runs
 * requestStoragePermissions again. Results for request code 99 record each denied permission in
 * the "GENERIC_PREFERENCES" shared preferences. isPermissionPermanentlyDenied reads that flag back
 * to choose between prompting again and showing a dialog that leads to the app's system settings
 * page.
 */
package com.solsanex.birthdayvideomaker.tovideo.imagealbumselection;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solsanex.birthdayvideomaker.R;
import com.solsanex.birthdayvideomaker.ludo.StartLudoGame;
import com.solsanex.birthdayvideomaker.tovideo.schedular.MyEditedImages;

import unnamed.ActivityUtils;
import unnamed.AppDialog;
import unnamed.BaseActivity;
import unnamed.NativeAdHelper;

public class PermisionActivity extends BaseActivity {
	public LinearLayout startButton;
	public Context activityContext;
	public FrameLayout nativeFrame;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			// The feature must be requested before setContentView, or the platform throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The layout must be inflated before the frame and the start button can be found;
			// everything in this try block is skipped if an exception is thrown.
			setContentView(R.layout.permision_activity);
			nativeFrame = findViewById(R.id.native_framelayout);
			NativeAdHelper.loadNativeAd(this, nativeFrame);
			activityContext = this;
			// The prompt appears as soon as the screen opens; the start button does not rely on it
			// and checks the grant again on each click.
			requestStoragePermissions();
			bindStartButton();
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		activityContext = this;
		super.onResume();
	}

	public final void requestStoragePermissions() {
		// True outside 23 to 28; below 23 the inner API 29 test also fails, so nothing is
		// requested on versions where storage permissions are granted at install.
		if (Build.VERSION.SDK_INT < 23 || Build.VERSION.SDK_INT > 28) {
			if (Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
				if (isPermissionPermanentlyDenied(this, "android.permission.READ_EXTERNAL_STORAGE")) {
					showManualSettingsDialog();
				} else {
					// Request code 99 is the only code onRequestPermissionsResult acts on.
					ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, 99);
				}
			}
		} else if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
			// If either permission counts as permanently denied, the system prompt is skipped and
			// the settings dialog is shown instead.
			if (isPermissionPermanentlyDenied(this, "android.permission.READ_EXTERNAL_STORAGE") || isPermissionPermanentlyDenied(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
				showManualSettingsDialog();
			} else {
				// The order matters: onRequestPermissionsResult reads index 0 as read and index 1
				// as write.
				ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 99);
			}
		}
	}

	public final void bindStartButton() {
		this.startButton = findViewById(R.id.action_start);
		this.startButton.setOnClickListener(this.startClickListener);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 99) {
			boolean granted = false;
			// On 23 to 28 the results follow the requested order, so index 0 is read external
			// storage.
			if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 28) {
				if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					// The stored flag is what isPermissionPermanentlyDenied later compares against
					// the system's rationale answer.
					saveDeniedPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
				} else {
					granted = true;
				}
				if (granted) {
					Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_LONG).show();
				}
				// Index 1 holds the write permission's result from the two-element request.
				boolean writeGranted = grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED;
				if (writeGranted) {
					Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_LONG).show();
				} else {
					saveDeniedPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
				}
			} else if (Build.VERSION.SDK_INT >= 29) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					granted = true;
				}
				if (granted) {
					Toast.makeText(this, "Permission granted successfully", Toast.LENGTH_LONG).show();
				} else {
					saveDeniedPermission(this, "android.permission.READ_EXTERNAL_STORAGE");
				}
			}
		}
	}

	public View.OnClickListener startClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The same version split as hasStoragePermissions, which requires two permission names
			// on 23 to 28 and one on 29 and above; below 23 the main screen opens without any
			// check.
			if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 28) {
				if (PermisionActivity.hasStoragePermissions(PermisionActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
					PermisionActivity.this.startActivity(new Intent(PermisionActivity.this, MainActivity.class));
					// This screen is closed after MainActivity starts, and the transition with
					// both animation ids 0 makes the switch without animation.
					ActivityUtils.closeScreen(PermisionActivity.this);
					PermisionActivity.this.overridePendingTransition(0, 0);
					return;
				}
				// Without the grant the user stays here and the request or settings dialog runs
				// again.
				PermisionActivity.requestStorage(PermisionActivity.this);
			} else if (Build.VERSION.SDK_INT >= 29) {
				if (PermisionActivity.hasStoragePermissions(PermisionActivity.this, "android.permission.READ_EXTERNAL_STORAGE")) {
					PermisionActivity.this.startActivity(new Intent(PermisionActivity.this, MainActivity.class));
					ActivityUtils.closeScreen(PermisionActivity.this);
					PermisionActivity.this.overridePendingTransition(0, 0);
					return;
				}
				PermisionActivity.requestStorage(PermisionActivity.this);
			} else {
				PermisionActivity.this.startActivity(new Intent(PermisionActivity.this, MainActivity.class));
				ActivityUtils.closeScreen(PermisionActivity.this);
				PermisionActivity.this.overridePendingTransition(0, 0);
			}
		}
	};

	public void onGlobalMenuHeaderClick(View view) {
	}

	/**
	 * On 23 to 28 both permissions[0] and permissions[1] must be granted, so callers pass two
	 * names; on 29 and above only permissions[0] is checked; below 23 it returns false, which is
	 * why callers skip it there.
	 */
	public static boolean hasStoragePermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 28) {
			return ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, permissions[1]) == PackageManager.PERMISSION_GRANTED;
		}
		if (Build.VERSION.SDK_INT >= 29 && ContextCompat.checkSelfPermission(context, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		return false;
	}

	public static void requestStorage(PermisionActivity activity) {
		activity.requestStoragePermissions();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	public static void saveDeniedPermission(Context context, String permission) {
		// The flag is keyed by the permission string itself and is only ever set to true, never
		// cleared here.
		SharedPreferences sharedPrefs = context.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putBoolean(permission, true);
		// commit writes synchronously, so the flag is stored before the next permission check
		// reads it.
		editor.commit();
	}

	public static boolean wasPermissionDenied(Context context, String permission) {
		// Returns false for a permission that has never been recorded as denied.
		return context.getSharedPreferences("GENERIC_PREFERENCES", Context.MODE_PRIVATE).getBoolean(permission, false);
	}

	// Compares the stored denial flag with whether the system would show a rationale.
	public static boolean isPermissionPermanentlyDenied(Activity activity, String permission) {
		// Example: a stored denial (true) while the system no longer offers a rationale (false)
		// gives true, so the settings dialog appears. A stored denial while a rationale is still
		// offered (true and true) gives false, so the system prompt is shown again.
		return wasPermissionDenied(activity, permission) != activity.shouldShowRequestPermissionRationale(permission);
	}

	public final void showManualSettingsDialog() {
		AppDialog.Builder builder = new AppDialog.Builder(this);
		builder.setMessage("App need Storage Permission for performing necessary task. Please Allow the permission through Settings screen.\n\nSelect Permissions -> Enable permission");
		boolean cancelable = false;
		// Not cancelable, so the user has to choose one of the two buttons.
		builder.setCancelable(cancelable);
		builder.setPositiveButton("Allow Manually", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				// A "package" URI with this app's package name makes the application-details
				// settings screen open for this app.
				intent.setData(Uri.fromParts("package", PermisionActivity.this.getPackageName(), null));
				PermisionActivity.this.startActivity(intent);
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.show();
	}

	/**
	 * Shown from onBackPressed, so leaving this screen with back always goes through this
	 * confirmation.
	 */
	public void showExitDialog() {
		AppDialog.Builder alertDialog = new AppDialog.Builder(this);
		alertDialog.setTitle("Confirm Exit");
		boolean cancelable = false;
		alertDialog.setCancelable(false);
		alertDialog.setMessage("Are you sure you want to exit?");
		alertDialog.setCancelable(cancelable);
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PermisionActivity.this.finish();
				// finishAffinity also finishes the activities below this one that share its task
				// affinity, not just this screen.
				PermisionActivity.this.finishAffinity();
			}
		});
		alertDialog.setNeutralButton("More Apps", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					// The same view intent is tried again if no activity handles it the first
					// time.
					PermisionActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
				} catch (ActivityNotFoundException e) {
					PermisionActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
				}
			}
		});
		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.create().show();
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back never closes the screen directly.
		showExitDialog();
	}

	public void onOptionClick(View view) {
		// Branches on the clicked view's id; an id not listed does nothing.
		int id = view.getId();
		if (id == R.id.action_settings) {
			try {
				// Plain-text share intent wrapped in a chooser; any failure to start it is
				// ignored.
				Intent sendIntent = new Intent("android.intent.action.SEND");
				sendIntent.setType("text/plain");
				sendIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name2));
				sendIntent.putExtra("android.intent.extra.TEXT", "2131689680 - https://play.google.com/store/apps/details?id=" + getPackageName());
				startActivity(Intent.createChooser(sendIntent, "Share Application"));
			} catch (Exception e) {
			}
		} else if (id == R.id.action_draft) {
			// The same version gate as the start button, opening MyEditedImages when the needed
			// permissions are held.
			if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 28) {
				if (hasStoragePermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
					startActivity(new Intent(this, MyEditedImages.class));
				} else {
					requestStoragePermissions();
				}
			} else if (Build.VERSION.SDK_INT >= 29) {
				if (hasStoragePermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
					startActivity(new Intent(this, MyEditedImages.class));
				} else {
					requestStoragePermissions();
				}
			} else {
				startActivity(new Intent(this, MyEditedImages.class));
			}
		} else if (id == R.id.action_mystory) {
			// The same gate again, this time for Mystory.
			if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT <= 28) {
				if (hasStoragePermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE")) {
					startActivity(new Intent(this, Mystory.class));
				} else {
					requestStoragePermissions();
				}
			} else if (Build.VERSION.SDK_INT >= 29) {
				if (hasStoragePermissions(this, "android.permission.READ_EXTERNAL_STORAGE")) {
					startActivity(new Intent(this, Mystory.class));
				} else {
					requestStoragePermissions();
				}
			} else {
				startActivity(new Intent(this, Mystory.class));
			}
		} else if (id == R.id.action_moreapps) {
			try {
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio")));
			}
		} else if (id == R.id.ludo) {
			// A failure to start the game screen is caught and ignored.
			try {
				startActivity(new Intent(this, StartLudoGame.class));
			} catch (Exception e) {
			}
		}
	}
}
