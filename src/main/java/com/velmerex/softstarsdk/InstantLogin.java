/*
 * Shows the account identifiers passed in the launching intent on a layout chosen by the stored
 * login type, then saves that layout as a JPEG screenshot. onCreate resolves every view by
 * resource name and fills the ID and recovery fields. It then either captures at once or, below
 * Android Q without storage permission, asks for the permission and leaves the capture to
 * onRequestPermissionsResult. saveScreenshot is the only writer of screenshotBitmap and of the
 * layout size cached in prefs, which later captures reuse while the layout is still unmeasured.
 */
package com.velmerex.softstarsdk;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import app.callbacks.MenuClickListener;
import app.callbacks.MultiTaskRunnable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InstantLogin extends BaseActivity {
    public static final String loginSuccessAction = "com.softstarSDK.SDK_LOGIN_SUCCESS_" + AnalyticsApplication.pkgName;
    public Button loginButton;
    public Bitmap screenshotBitmap;
    public int layoutId;
    public int screenshotViewId;
    public TextView uidView;
    public TextView passwordView;
    public String uid;
    public String recoveryId;
    public String token;
    public String guid;
    public SharedPreferences prefs;
    public ConstraintLayout screenshotLayout;

    /**
     * Overridden with an empty body so the system back action does nothing on this screen;
     * setFinishOnTouchOutside(false) in onCreate likewise keeps outside touches from closing it.
     */
    @Override
    public final void onBackPressed() {
        // back navigation is disabled on this screen
    }

    public final void saveScreenshot() {
        // From Android Q onward the work is handed to a runnable posted on the layout's queue and
        // this method returns at once; everything below applies only to older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            screenshotLayout.post(new MultiTaskRunnable(this, 9));
            return;
        }
        // A width of 0 means the layout has not been measured yet, as when this is called straight
        // from onCreate; the size cached by an earlier measured capture is reused, and with
        // nothing cached the bitmap is 1 by 1 pixels.
        if (screenshotLayout.getWidth() != 0) {
            screenshotBitmap = Bitmap.createBitmap(screenshotLayout.getWidth(), screenshotLayout.getHeight(), Bitmap.Config.ARGB_8888);
            // Cached so a later capture made before measurement can still size its bitmap.
            prefs.edit().putInt("layoutWidth", screenshotLayout.getWidth()).apply();
            prefs.edit().putInt("layoutHeight", screenshotLayout.getHeight()).apply();
        } else {
            int layoutWidth = prefs.getInt("layoutWidth", 1);
            int layoutHeight = prefs.getInt("layoutHeight", 1);
            screenshotBitmap = Bitmap.createBitmap(layoutWidth, layoutHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(screenshotBitmap);
        ConstraintLayout constraintLayout = screenshotLayout;
        // Measures and lays the layout out at origin 0,0 with the bitmap's size before drawing, so
        // a layout not measured yet still fills the bitmap from its top-left corner.
        constraintLayout.measure(View.MeasureSpec.makeMeasureSpec(screenshotBitmap.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(screenshotBitmap.getHeight(), View.MeasureSpec.EXACTLY));
        constraintLayout.layout(0, 0, screenshotBitmap.getWidth(), screenshotBitmap.getHeight());
        screenshotLayout.draw(canvas);
        // The pattern gives day-month-year_hour_minute, so two captures in the same minute get the
        // same name and the second overwrites the first file.
        String format = new SimpleDateFormat("dd-MM-yy_HH_mm").format(new Date());
        String externalStorageDirectory = Environment.getExternalStorageDirectory() + File.separator + "Pictures/Screenshots";
        PackageManager packageManager = getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // the label falls back to "Unknown"
        }
        // The name is "/screenshot-", the app label, "-", the timestamp and ".jpg"; the label
        // becomes "Unknown" when the package lookup throws.
        String str2 = "/screenshot-" + (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "Unknown") + "-" + format + ".jpg";
        File file2 = new File(externalStorageDirectory);
        // mkdir creates only the last folder, so this branch runs when Pictures/Screenshots
        // already exists or when Pictures exists and Screenshots can be added to it.
        if (file2.exists() || file2.mkdir()) {
            File file = new File(externalStorageDirectory, str2);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                // The toast appears only after compress, flush and close all succeed; any
                // exception skips it.
                Toast.makeText(InstantLogin.this, getStringByName("pic_album"), Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e) {
            } catch (IOException e2) {
            } catch (Exception e4) {
            }
        } else {
            // Fallback when the Pictures folder cannot be made: writes into Screenshots at the
            // storage root without creating it, so a missing folder ends in FileNotFoundException
            // and no toast.
            String str4 = Environment.getExternalStorageDirectory() + File.separator + "Screenshots";
            File file3 = new File(str4, str2);
            try {
                FileOutputStream fileOutputStream2 = new FileOutputStream(file3);
                screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                fileOutputStream2.flush();
                fileOutputStream2.close();
                Toast.makeText(InstantLogin.this, getStringByName("pic_album"), Toast.LENGTH_SHORT).show();
            } catch (FileNotFoundException e5) {
            } catch (IOException e6) {
            } catch (Exception e7) {
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        int currentApiVersion = Build.VERSION.SDK_INT;
        getWindow().getDecorView().setSystemUiVisibility(5894);
        Intent intent = getIntent();
        // Missing extras leave these fields null; a null uid also skips the permission step below.
        uid = intent.getStringExtra("Uid");
        recoveryId = intent.getStringExtra("RecoveryID");
        guid = intent.getStringExtra("Guid");
        token = intent.getStringExtra("Token");
        prefs = getSharedPreferences("Preference", MODE_PRIVATE);
        // LoginType 4, 10 and 13 each get a dedicated layout; any other value, including the
        // default 0 when nothing is stored, falls back to showuid.
        if (prefs.getInt("LoginType", 0) == 4) {
            layoutId = getResources().getIdentifier("showidfb", "layout", getPackageName());
        } else if (prefs.getInt("LoginType", 0) == 10) {
            layoutId = getResources().getIdentifier("showidgoogle", "layout", getPackageName());
        } else if (prefs.getInt("LoginType", 0) == 13) {
            layoutId = getResources().getIdentifier("showidsteam", "layout", getPackageName());
        } else {
            layoutId = getResources().getIdentifier("showuid", "layout", getPackageName());
        }
        // IDs are looked up by name at runtime; a name absent from the resources yields 0, and the
        // matching findViewById then returns null.
        screenshotViewId = getResources().getIdentifier("screenshot", "id", getPackageName());
        int uidViewId = getResources().getIdentifier("showUID", "id", getPackageName());
        int passwordViewId = getResources().getIdentifier("showPwd", "id", getPackageName());
        int loginButtonId = getResources().getIdentifier("btnSDKLogin", "id", getPackageName());
        setContentView(layoutId);
        getWindow().setLayout(-1, -1);
        setFinishOnTouchOutside(false);
        uidView = findViewById(uidViewId);
        passwordView = findViewById(passwordViewId);
        loginButton = findViewById(loginButtonId);
        screenshotLayout = findViewById(screenshotViewId);
        uidView.setText(uid);
        // The recovery ID is what fills the field named showPwd.
        passwordView.setText(recoveryId);
        loginButton.setOnClickListener(new MenuClickListener(this, 2));
        // Below Q, a missing storage permission triggers a request with code 1 and an early
        // return, so the capture waits for onRequestPermissionsResult; with a null uid, or when
        // already granted, the capture runs directly.
        if (uid != null) {
            boolean granted = true;
            if (currentApiVersion < Build.VERSION_CODES.Q) {
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    granted = false;
                }
                if (!granted) return;
            } else if (currentApiVersion < Build.VERSION_CODES.Q) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        // Reached in onCreate, before the first layout pass, so below Q the capture usually takes
        // the cached-size path.
        saveScreenshot();
    }

    @Override 
    public final void onPause() {
        super.onPause();
    }

    @Override 
    public final void onRequestPermissionsResult(int requestCode, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(requestCode, strArr, iArr);
        // Only request code 1, the code onCreate uses, starts a capture; a denial or an empty
        // result array shows the localized permission_denied text instead.
        if (requestCode == 1) {
            if (iArr.length > 0 && iArr[0] == PackageManager.PERMISSION_GRANTED) {
                saveScreenshot();
            } else {
                Toast.makeText(InstantLogin.this, getStringByName("permission_denied"), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, strArr, iArr);
        }
    }

    @Override 
    public final void onResume() {
        super.onResume();
    }
}
