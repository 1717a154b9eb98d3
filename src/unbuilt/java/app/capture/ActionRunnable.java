/*
 * Stores a target object and an integer type, and run() casts the target according to that type
 * and performs one action on it. Type 0 scans an activity's view tree and registers short
 * text-bearing views with a predictor. Type 5 renders a layout into a JPEG saved to the gallery.
 * Types 1 to 4 each make one callback or finish call, and any other type initializes a movie
 * surface. Each type must be paired with a target of the matching class, or the cast in run()
 * throws ClassCastException.
 */
package app.capture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.j_2;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.mediationsdk.testSuite.e.b_2;
import com.velmerex.softstarsdk.InstantLogin;

import checks.NullChecks;
import glue.GlueController;
import startup.Startup;

import java.io.OutputStream;
import java.lang.ref.Reference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import dalnorix.MoviePlayer;

/**
 * Runs one of several deferred actions on the given target, chosen by type.
 */
public final class ActionRunnable implements Runnable {

    /**
     * Selects the branch in run(); values 0 to 5 have their own cases and every other value falls
     * to the default.
     */
    public final int type;
    /**
     * Object acted on, whose expected class depends on type.
     */
    public final Object target;

    public ActionRunnable(Object target, int i) {
        this.type = i;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                ViewScanTask viewScanTask = (ViewScanTask) obj;
                NullChecks.checkParameter(viewScanTask, "this$0");
                // The activity is reached through a Reference, so get() can return null once it is
                // cleared; the null check below covers that.
                Reference weakReference = viewScanTask.activityRef;
                try {
                    View rootView = Startup.findRootView((Activity) weakReference.get());
                    Activity activity = (Activity) weakReference.get();
                    if (rootView != null && activity != null) {
                        Iterator it = ViewHelper.collectViews(rootView).iterator();
                        while (it.hasNext()) {
                            View view = (View) it.next();
                            // Views for which j_2.n returns true are skipped without reading their
                            // text.
                            if (!j_2.n(view)) {
                                String text = ViewHelper.getText(view);
                                // Only text of 1 to 300 characters is registered: an empty label
                                // or one of 301 characters is passed over.
                                if (text.length() > 0 && text.length() <= 300) {
                                    HashSet registeredViews = ButtonPredictionManager.registeredViews;
                                    String localClassName = activity.getLocalClassName();
                                    NullChecks.checkExpression(localClassName, "activity.localClassName");
                                    // Registers each qualifying view with the root view and the
                                    // activity's local class name.
                                    ButtonPredictionManager.predictor.register(view, rootView, localClassName);
                                }
                            }
                        }
                    }
                    return;
                } catch (Exception ignored) {
                    return;
                }
            case 1:
                GlueController.Callback callback = (GlueController.Callback) obj;
                GlueController instance = GlueController.instance;
                callback.onCompleted();
                return;
            case 2:
                ((com.elvovia.ad.internal.movie.b_2) obj).b();
                return;
            case 3:
                TestSuiteActivity testSuiteActivity = (TestSuiteActivity) obj;
                int activityFlag = TestSuiteActivity.f;
                NullChecks.checkParameter(testSuiteActivity, "this$0");
                testSuiteActivity.finish();
                return;
            case 4:
                b_2.b uiReadyListener = (b_2.b) obj;
                NullChecks.checkParameter(uiReadyListener, "this$0");
                uiReadyListener.onUIReady();
                return;
            case 5:
                // Renders the layout into a bitmap and saves it as a JPEG in the gallery.
                InstantLogin instantLogin = (InstantLogin) obj;
                // A width of 0 means the layout has not been measured yet, so live dimensions
                // cannot be used.
                if (instantLogin.screenshotLayout.getWidth() != 0) {
                    instantLogin.screenshot = Bitmap.createBitmap(instantLogin.screenshotLayout.getWidth(), instantLogin.screenshotLayout.getHeight(), Bitmap.Config.ARGB_8888);
                    // Saving the measured size lets a later run size the bitmap even when the
                    // layout reports 0; for example, a 1080 by 1920 layout stored here yields a
                    // 1080 by 1920 bitmap then.
                    instantLogin.preferences.edit().putInt("layoutWidth", instantLogin.screenshotLayout.getWidth()).apply();
                    instantLogin.preferences.edit().putInt("layoutHeight", instantLogin.screenshotLayout.getHeight()).apply();
                } else {
                    // With no saved size, both getInt defaults give a 1 by 1 bitmap.
                    instantLogin.screenshot = Bitmap.createBitmap(instantLogin.preferences.getInt("layoutWidth", 1), instantLogin.preferences.getInt("layoutHeight", 1), Bitmap.Config.ARGB_8888);
                }
                instantLogin.screenshotLayout.getWidth();
                instantLogin.screenshotLayout.getHeight();
                Bitmap bitmap = instantLogin.screenshot;
                Canvas canvas = new Canvas(instantLogin.screenshot);
                // Lays the view out at the origin with its current size so draw() paints it at the
                // bitmap's top-left corner.
                instantLogin.screenshotLayout.layout(0, 0, instantLogin.screenshotLayout.getWidth(), instantLogin.screenshotLayout.getHeight());
                instantLogin.screenshotLayout.draw(canvas);
                ContentResolver contentResolver = instantLogin.getApplicationContext().getContentResolver();
                Objects.toString(bitmap);
                // The timestamp uses a day-month-year_hour_minute pattern, so two saves in the
                // same minute get the same display name.
                String format = new SimpleDateFormat("dd-MM-yy_HH_mm").format(new Date());
                String fileName = "/screenshot-" + InstantLogin.getAppLabel(instantLogin) + "-" + format + ".jpg";
                ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", fileName);
                contentValues.put("mime_type", "image/jpg");
                contentValues.put("relative_path", Environment.DIRECTORY_DCIM);
                // Inserts a gallery row under DCIM; a null Uri means no row was created, and
                // nothing is written.
                Uri insert = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (insert != null) {
                    try {
                        OutputStream openOutputStream = contentResolver.openOutputStream(insert);
                        if (openOutputStream != null) {
                            // JPEG quality 100 is the maximum the compress call accepts.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream);
                            // Duration 0 is Toast.LENGTH_SHORT; the message text is looked up by
                            // resource name.
                            Toast.makeText(instantLogin, instantLogin.getStringByName("pic_album"), 0).show();
                            openOutputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
            default:
                // Any type outside 0 to 5 is treated as a MoviePlayer target.
                MoviePlayer.initSurface((MoviePlayer) obj);
                return;
        }
    }
}
