/*
 * Gives native code one object through which it reaches the Android side: video playback and frame
 * capture, dialogs, store and payment screens, analytics, web views, device and network queries,
 * and launch-URI data. Nearly every method forwards to the running activity held in
 * spActivity.ms_spActivity, to spActivity.msoftstarCoreKit, or to the CWebViewMng singleton, so
 * that state must be set up before these methods are called. Video state is one static MoviePlayer
 * that is created by VideoView, read by the frame and size queries, and cleared by
 * VideoViewStopPlayback. Dialog methods clear the activity's button flags before showing a dialog,
 * and native code then polls IsTouchButton, IsTouchPositive, IsTouchNegative and GetInputText for
 * the answer.
 */
package dalnorix;

import app.sdk.ui.StringUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.PixelCopy;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import androidx.core.content.FileProvider;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.velmerex.softstarsdk.CheckPurchase;
import com.velmerex.softstarsdk.IngamePayment;
import com.velmerex.softstarsdk.sdk_login;
import com.velmerex.softstarsdk.softstarCoreKit;


import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

////////////////////////////////////////////////////////////////////////////////////////////////////
// JNIで飛んでくる関数群
////////////////////////////////////////////////////////////////////////////////////////////////////

public class CCallJavaFunc {

	/**
	 * Holds no instance state, so any number of instances behave the same; everything they touch
	 * is static or lives on the activity.
	 */
	public CCallJavaFunc(){
		super();
	}

	//ビデオ用クラスの取り出し
    public static AdMoviePlayer m_AdMoviePlayer = null;
    /**
     * Static and shared by every instance, so the static pause helper and instance methods see the
     * same player; null means no movie is loaded.
     */
    public static MoviePlayer moviePlayer = null;


    public void VideoView(){
    }

    /**
     * Only builds a player when none exists, so calling this while a movie is loaded ignores the
     * new file, volume and skip flag until VideoViewStopPlayback clears the field.
     */
    public void VideoView(String strMovieFile, float fVolume, boolean bSkip){
        if(moviePlayer == null) {
            moviePlayer = new MoviePlayer(strMovieFile, EPlayType.AssetsDL, fVolume, bSkip);
        }
    }

	public static void CheckTerm(){
	}

    /**
     * Fills the caller's buffer with the player's bitmap, returning early without touching the
     * buffer if there is no player, a copy is still marked in progress, or the surface, holder,
     * valid surface or bitmap is missing.
     */
    public void UpdateVideoViewImageBuffer(ByteBuffer bSrcBuffer){
	    if(moviePlayer == null)return;
        if(moviePlayer.IsCopy())return;

        MovieSurfaceView surface = moviePlayer.GetSurface();
        if(surface == null) {
            return;
        }

        SurfaceHolder holder = surface.getHolder();
        if(holder == null) {
            return;
        }

        if(holder.getSurface().isValid()  == false) {
            return;
        }

        Bitmap bitmap = moviePlayer.GetBitMap();
        if(bitmap == null) {
            return;
        }

        // The flag is set before the request, so until something calls SetIsCopy(false) every
        // later call returns at the IsCopy check and no second PixelCopy is queued.
        moviePlayer.SetIsCopy(true);

        // 取得したSurfaceをもとに単位時間当たりの映像を取得するAPI
        PixelCopy.request(surface, bitmap,
                new PixelCopyListener(), surface.getHandler());

        // Rewinds so the pixels are written from the start of the buffer; copyPixelsToBuffer
        // throws if fewer bytes remain than the bitmap holds, for example 1280 by 720 at 4 bytes
        // per pixel needs 3,686,400.
        bSrcBuffer.position(0);
        bitmap.copyPixelsToBuffer(bSrcBuffer);

        return;
    }

    /**
     * Does nothing without a player, so it must come after VideoView; the bitmap made here is the
     * capture target read by UpdateVideoViewImageBuffer.
     */
    public void CreateBitmap(final int width, final int height){
        if(moviePlayer != null) {
            moviePlayer.CreateBitMap(width, height);
        }
    }

    public void ReleaseBitmap(){
        if(moviePlayer != null) {
            moviePlayer.ReleaseBitMap();
        }
    }

    /**
     * Returns 0 when there is no player or surface, and also while the surface has not been laid
     * out, so 0 cannot tell these cases apart.
     */
    public int GetVideoViewWidth(){
        int iWidth = 0;

        if(moviePlayer == null){
            return iWidth;
        }

        MovieSurfaceView surface = moviePlayer.GetSurface();

        if(surface == null){
            return iWidth;
        }

        iWidth = surface.getWidth();

        return iWidth;
    }

    public int GetVideoViewHeight(){
        int iHeight = 0;

        if(moviePlayer == null){
            return iHeight;
        }

        MovieSurfaceView surface = moviePlayer.GetSurface();

        if(surface == null){
            return iHeight;
        }

        iHeight = surface.getHeight();


        return iHeight;
    }

    /**
     * Ready only means a player exists and has a surface; the surface's validity is checked
     * separately in UpdateVideoViewImageBuffer.
     */
    public boolean MoviePlayerIsReady(){
        if(moviePlayer == null){
            return false;
        }

        MovieSurfaceView surface = moviePlayer.GetSurface();

        if(surface == null){
            return false;
        }

        return true;
    }


	/**
	 * Ends the player and drops the static reference, which is what lets the next VideoView call
	 * create a new player.
	 */
	public void VideoViewStopPlayback(){

        if(moviePlayer!= null) {
            moviePlayer.EndProc();
            moviePlayer = null;
        }
	}
	public void VideoViewResume(){
        if(moviePlayer != null) {
            moviePlayer.ResumePlay();
        }
	}

	/**
	 * Counts a paused movie as playing, so a caller that needs to tell the two apart must also
	 * call VideoViewIsPause.
	 */
	public boolean VideoViewIsPlay(){

        if(moviePlayer!= null) {
            return moviePlayer.IsPlayMovie() || moviePlayer.IsPause();
        }

        return false;
	}

	public boolean VideoViewIsPause(){

	    if(moviePlayer!= null) {
            return moviePlayer.IsPause();
        }

        return false;
	}
    /**
     * Static so it can be called without an instance; it uses the same playing-or-paused test as
     * VideoViewIsPlay, so Pause can run on a movie that is already paused.
     */
    public static void appVideoViewPause(){
		if(moviePlayer != null && (moviePlayer.IsPlayMovie() || moviePlayer.IsPause())){
            moviePlayer.Pause();
		}
	}
    /**
     * Relies on VideoViewIsPlay returning false when moviePlayer is null, which is what keeps the
     * Pause call below from running without a player.
     */
    public void VideoViewPause(){
        if(!VideoViewIsPlay()){
            return;
        }

        moviePlayer.Pause();
    }


	/////////////////////////////////////////////////////////////////////////////////
	// SDK系
	/////////////////////////////////////////////////////////////////////////////////////

	public void CopyToClipboard(String a_sText){
		// Hands the text to the activity; what the clipboard gets is decided there.
		spActivity.ms_spActivity.CopyToClipboard(a_sText);
	}

	/**
	 * ACTION_SENDTO with a mailto URI is answered only by apps that handle mail; startActivity
	 * throws ActivityNotFoundException if none is installed.
	 */
	public void CallMailer(String a_strSubject, String a_strText, String a_strAddress){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:" + a_strAddress));
		intent.putExtra(Intent.EXTRA_SUBJECT, a_strSubject);
		intent.putExtra(Intent.EXTRA_TEXT, a_strText);
		spActivity.ms_spActivity.startActivity(intent);
	}

	public void OpenGooglePlay(){
		// Builds a store link from this app's own package name, so it always points at the
		// installed app's listing.
		Uri marketUri = Uri.parse("market://details?id=" + spActivity.ms_spActivity.getPackageName());
		Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
		spActivity.ms_spActivity.startActivity(marketIntent);
	}

    /**
     * Opens the SDK login screen with the game id and the core kit's current server id; chaname is
     * passed as an explicit null string and style as empty.
     */
    public void softstarSDKLogin(){
        softstarCoreKit coreKit = spActivity.msoftstarCoreKit;
        Activity activity = coreKit.activity;
        Intent intent = new Intent(activity, sdk_login.class);
        intent.putExtra("GAME_ID", softstarCoreKit.gameId);
        intent.putExtra("server_id", coreKit.serverId);
        intent.putExtra("chaname", (String) null);
        intent.putExtra("style", "");

        activity.startActivity(intent);
    }

    public void softstarIAP(String productId) {
        softstarCoreKit coreKit = spActivity.msoftstarCoreKit;
        // Store product ids get a fixed prefix before they reach the payment screen, for example
        // gem100 becomes Google_gem100.
        String strProductId = "Google_" + productId;

        Intent intent = new Intent();
        Activity activity = coreKit.activity;
        intent.setClass(activity, IngamePayment.class);
        intent.putExtra("GAME_ID", softstarCoreKit.gameId);
        intent.putExtra("server_id", coreKit.serverId);
        intent.putExtra("chaname", (String) null);
        intent.putExtra("PayTag", softstarCoreKit.payTag);
        intent.putExtra("item_id", strProductId);

        activity.startActivity(intent);

    }

    /**
     * Unlike login and purchase, this starts a service rather than an activity, so no screen is
     * shown while purchases are checked.
     */
    public void softstarCheckPurchased() {
        softstarCoreKit coreKit = spActivity.msoftstarCoreKit;
        Context context = coreKit.activity;
        Intent intent = new Intent(context, CheckPurchase.class);
        intent.putExtra("GAME_ID", softstarCoreKit.gameId);
        intent.putExtra("server_id", coreKit.serverId);
        intent.putExtra("PayTag", softstarCoreKit.payTag);
        context.startService(intent);
    }

    /**
     * These OpenGL methods add nothing of their own and pass every argument on to the activity
     * unchanged, so their threading and context rules are the activity's.
     */
    public void setOpenGLViewGenTexturesActivity(int n, int[] textures) {
        spActivity.ms_spActivity.SetOpenGLViewGenTexturesActivity(n, textures);
    }

    public void setOpenGLViewTexImage2D(
            int target, int level, int internalFormat, int width, int height, int border, int format, int type,
            int pixels[]) {
        spActivity.ms_spActivity.SetOpenGLViewTexImage2DActivity(
            target, level, internalFormat, width, height, border, format, type, pixels);
    }

    public void setOpenGLViewSharedContextBind() {
        spActivity.ms_spActivity.SetOpenGLViewSharedContextBindActivity();
    }

    public void setOpenGLViewSharedContextUnbind() {
        spActivity.ms_spActivity.SetOpenGLViewSharedContextUnbindActivity();
    }

    public void OpenGLViewReflesh(){
        spActivity.ms_spActivity.refleshOpenGLViewFromMassLevel();
    }

    public void OpenGLViewCreateContextAndBindThread(int iThreadNo){
        spActivity.ms_spActivity.createOpenGLViewSubContextAndBindThread(iThreadNo);
    }

	/**
	 * Each null argument falls back to a fixed default text, so native code can pass null for any
	 * part it does not set.
	 */
	public void setYesNoDialog( String a_strMessage, String a_strTitle, String a_strPositiveMess, String a_strNegativaMess){
        String strMessage = "デフォルトメッセージ";
	    if(a_strMessage != null){
	        strMessage = a_strMessage;
        }
        String strTitle = "システムメッセージ";
	    if(a_strTitle != null){
	        strTitle = a_strTitle;
        }
        String strPositiveMess = "YES";
	    if(a_strPositiveMess != null){
	        strPositiveMess = a_strPositiveMess;
        }
        String strNegativaMess = "NO";
	    if(a_strNegativaMess != null){
	        strNegativaMess = a_strNegativaMess;
        }

        spActivity ms_spActivity = spActivity.ms_spActivity;
        // Both flags are cleared before showing, so IsTouchButton stays false until a button of
        // this new dialog is pressed rather than one from an earlier dialog.
        ms_spActivity.bOnPositive = false;
        ms_spActivity.bOnNegative = false;

        new CDialogFragment.Builder(ms_spActivity)
				.Title(strTitle)
				.Message(strMessage)
				.PositiveMess(strPositiveMess)
				.NegativeMess(strNegativaMess)
                .Show();
	}


	/**
	 * Builds a one-button dialog; only the positive label is given to the builder, and the
	 * negative flag is cleared anyway so IsTouchNegative reads false.
	 */
	public void setWaringDialog( String a_strMessage, String a_strTitle, String a_strPositiveMess){
        String strMessage = "setWaringDialogデフォルトメッセージ";
        if(a_strMessage != null){
            strMessage = a_strMessage;
        }
        String strTitle = "システムメッセージ";
        if(a_strTitle != null){
            strTitle = a_strTitle;
        }
        String strPositiveMess = "OK";
        if(a_strPositiveMess != null){
            strPositiveMess = a_strPositiveMess;
        }
        spActivity ms_spActivity = spActivity.ms_spActivity;
        ms_spActivity.bOnPositive = false;
        ms_spActivity.bOnNegative = false;

        new CDialogFragment.Builder(ms_spActivity)
                .Title(strTitle)
                .Message(strMessage)
                .PositiveMess(strPositiveMess)
                .Show();
	}


	public void setInputDialog( String a_strMessage, String a_strTitle, String a_strEditText, String a_strPositiveMess, String a_strNegativaMess, int a_nMaxLength,boolean a_bInputOnlyNum){
        String strMessage = "デフォルトメッセージ";
        if(a_strMessage != null){
            strMessage = a_strMessage;
        }
        String strTitle = "システムメッセージ";
        if(a_strTitle != null){
            strTitle = a_strTitle;
        }
        String strEditText = "デフォルト文字列";
        if(a_strEditText != null){
            strEditText = a_strEditText;
        }
        String strPositiveMess = "OK";
        if(a_strPositiveMess != null){
            strPositiveMess = a_strPositiveMess;
        }
        String strNegativaMess = "NO";
        if(a_strNegativaMess != null){
            strNegativaMess = a_strNegativaMess;
        }

        spActivity ms_spActivity = spActivity.ms_spActivity;
        ms_spActivity.bOnPositive = false;
        ms_spActivity.bOnNegative = false;

        // With neither a message nor a title, the builder gets only the edit field settings and no
        // title, message or button labels.
        if(a_strMessage == null && a_strTitle == null) {
            new CDialogFragment.Builder(ms_spActivity)
                    .EditText(true)
                    .EditTextMess(strEditText)
                    .MaxLength(a_nMaxLength)
                    .Cancel(false)
                    .InputOnlyNum(a_bInputOnlyNum)
                    .Show();
        }else{
            // A negative button is added only when the caller passed a negative label; a null
            // label gives a positive-only input dialog.
            if(a_strNegativaMess == null) {
                new CDialogFragment.Builder(ms_spActivity)
                        .Title(strTitle)
                        .Message(strMessage)
                        .PositiveMess(strPositiveMess)
                        .EditText(true)
                        .EditTextMess(strEditText)
                        .MaxLength(a_nMaxLength)
                        .Cancel(false)
                        .InputOnlyNum(a_bInputOnlyNum)
                        .Show();
            }else{
                new CDialogFragment.Builder(ms_spActivity)
                        .Title(strTitle)
                        .Message(strMessage)
                        .PositiveMess(strPositiveMess)
                        .NegativeMess(strNegativaMess)
                        .EditText(true)
                        .EditTextMess(strEditText)
                        .MaxLength(a_nMaxLength)
                        .Cancel(false)
                        .InputOnlyNum(a_bInputOnlyNum)
                        .Show();
            }
        }
	}

    /**
     * The parameters come in a different order from setInputDialog, starting with the initial text
     * and the length limits, and the field defaults to empty instead of a placeholder text.
     */
    public void setInputLimitAlNumDialog( String a_strEditText,int a_nMinLength, int a_nMaxLength,String a_strTitle,String a_strMessage, String a_strPositiveMess, String a_strNegativaMess){
        String strMessage = "デフォルトメッセージ";
        if(a_strMessage != null){
            strMessage = a_strMessage;
        }
        String strTitle = "システムメッセージ";
        if(a_strTitle != null){
            strTitle = a_strTitle;
        }
        String strEditText = "";
        if(a_strEditText != null){
            strEditText = a_strEditText;
        }
        String strPositiveMess = "OK";
        if(a_strPositiveMess != null){
            strPositiveMess = a_strPositiveMess;
        }
        String strNegativaMess = "NO";
        if(a_strNegativaMess != null){
            strNegativaMess = a_strNegativaMess;
        }

        spActivity ms_spActivity = spActivity.ms_spActivity;
        ms_spActivity.bOnPositive = false;
        ms_spActivity.bOnNegative = false;

        // Branches the same way as setInputDialog, but every path also passes the minimum length
        // and turns on alphanumeric input.
        if(a_strMessage == null && a_strTitle == null) {
            new CDialogFragment.Builder(ms_spActivity)
                    .EditText(true)
                    .EditTextMess(strEditText)
                    .MinLength(a_nMinLength)
                    .MaxLength(a_nMaxLength)
                    .Cancel(false)
                    .InputAlNum(true)
                    .Show();
        }else{
            if(a_strNegativaMess == null) {
                new CDialogFragment.Builder(ms_spActivity)
                        .Title(strTitle)
                        .Message(strMessage)
                        .PositiveMess(strPositiveMess)
                        .EditText(true)
                        .EditTextMess(strEditText)
                        .MinLength(a_nMinLength)
                        .MaxLength(a_nMaxLength)
                        .Cancel(false)
                        .InputAlNum(true)
                        .Show();
            }else{
                new CDialogFragment.Builder(ms_spActivity)
                        .Title(strTitle)
                        .Message(strMessage)
                        .PositiveMess(strPositiveMess)
                        .NegativeMess(strNegativaMess)
                        .EditText(true)
                        .EditTextMess(strEditText)
                        .MinLength(a_nMinLength)
                        .MaxLength(a_nMaxLength)
                        .Cancel(false)
                        .InputAlNum(true)
                        .Show();
            }
        }
    }

    /**
     * Returns the current field text, or an empty string when the activity has no edit field.
     */
    public String GetInputText(){

        if( spActivity.ms_spActivity.m_editText != null ) {
             return spActivity.ms_spActivity.m_editText.getText().toString();
        }

        return "";
    }

    /**
     * An empty field gives 0; any other text goes to Long.parseLong, which throws
     * NumberFormatException for text such as 12a or a value past the long range.
     */
    public long GetInputText_long(){
        if(spActivity.ms_spActivity.m_editText.getText().toString().isEmpty()){
            return 0;
        }
        else{
            return Long.parseLong(spActivity.ms_spActivity.m_editText.getText().toString());
        }
    }

	/**
	 * True once either button has been pressed; the dialog methods reset both flags, so this is
	 * meant to be polled after a dialog is shown.
	 */
	public boolean IsTouchButton(){
        return spActivity.ms_spActivity.bOnPositive || spActivity.ms_spActivity.bOnNegative;
    }

    public boolean IsTouchPositive(){
		return spActivity.ms_spActivity.bOnPositive;
    }

    public boolean IsTouchNegative(){
        return spActivity.ms_spActivity.bOnNegative;
    }

	public void CloseBrowser(){
		CExtBrowser.CloseBrowser();
	}

	public boolean IsExistBrowser(){
		return CExtBrowser.IsExistBrowser();
	}

	/**
	 * A new CExtBrowser is made for each open, while CloseBrowser and IsExistBrowser use its
	 * static methods.
	 */
	public void OpenExtBrowser(String a_strURL, boolean a_bIsInApp){
		CExtBrowser cBrowser= new CExtBrowser();
		cBrowser.OpenURI(a_strURL, a_bIsInApp);
	}

	public void FirebaseCrashlyticsSendError( String a_strClassName,String a_strMessage){
	    // Class name and message are joined with one space into a single Crashlytics log line.
	    FirebaseCrashlytics.getInstance().log(a_strClassName + " " + a_strMessage);
    }

    public void FirebaseCrashlyticsSetUserID( String a_strUserID){
        FirebaseCrashlytics.getInstance().setUserId(a_strUserID);
    }

	/**
	 * Sends one event name to three analytics libraries, AppsFlyer, Facebook app events and
	 * Firebase Analytics, each with a single parameter that has an empty value.
	 */
	public void AppsFlyerTrackEvent(String a_strEventName, int a_iSalesPrice) {
        HashMap<String, Object> eventValue = new HashMap<String, Object>();
        eventValue.put(a_strEventName, "");
        spActivity ms_spActivity = spActivity.ms_spActivity;
        AppsFlyerLib.getInstance().logEvent(ms_spActivity, a_strEventName, eventValue);

        Activity activity = spActivity.msoftstarCoreKit.activity;
        AppEventsLogger eventLogger = AppEventsLogger.newLogger(activity, null);
        Bundle loggerParams = new Bundle();
        loggerParams.putString(a_strEventName + "_params", "");
        eventLogger.logEvent(a_strEventName, loggerParams);

        softstarCoreKit coreKit = spActivity.msoftstarCoreKit;
        // The Firebase instance is fetched again and stored on the core kit on each call before it
        // is used.
        coreKit.analytics = FirebaseAnalytics.getInstance(coreKit.activity);
        Bundle firebaseParams = StringUtils.bundleOf(a_strEventName, "");
        coreKit.analytics.logEvent(a_strEventName, firebaseParams);
    }

	public void SetLongpressEnabled(boolean isEnable){
		spActivity.ms_spActivity.SetLongpressEnabled(isEnable);
	}

	/**
	 * Returns an empty string when the package lookup fails, so callers should treat empty as
	 * unknown.
	 */
	public String GetVersionName(){
        String versionName = "";
        PackageManager packageManager = spActivity.ms_spActivity.getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(spActivity.ms_spActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
	}

    public String GetModelName(){
        return Build.MODEL;
    }

    public String GetOsVersionName(){
        return Build.VERSION.RELEASE;
    }
    public String GetTokenNotification(){
	    return spActivity.ms_spActivity.m_globalVariables.getTokenNotification();
    }

	/**
	 * Both heap figures are in bytes and cover only the native heap, not the Java heap.
	 */
	public long GetNativeAllocSize(){
	    return Debug.getNativeHeapAllocatedSize();
    }

    public long GetNativeFreeSize(){
        return Debug.getNativeHeapFreeSize();
    }

    public long GetStorageFreeSize(){
        long fFreeSize = 0;
        // Measures the file system that holds the app's cache directory, which ClearCache also
        // empties.
        String strPath = spActivity.ms_spActivity.getCacheDir().getPath();
        StatFs sf = new StatFs(strPath);
        // getAvailableBytes leaves out reserved blocks, so it reflects what the app can actually
        // write.
        fFreeSize += sf.getAvailableBytes();

        return fFreeSize;
    }

    public boolean IsNetworkOnLine(){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) spActivity.ms_spActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, so that case counts
        // as offline.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns 0 unless the root view reports a display cutout; otherwise the width is the real
     * display width minus the app's usable width.
     */
    public int GetCatOutSize_Width(){
        DisplayCutout cutout;
        WindowInsets insets = spActivity.ms_spActivity.m_MainView.getRootWindowInsets();
        if(insets != null){
            cutout = insets.getDisplayCutout();
        }else{
            cutout = null;
        }
        if(cutout != null) {
            Point wholeDisplay = new Point();
            DisplayMetrics displaySize = new DisplayMetrics();
            spActivity.ms_display.getRealSize(wholeDisplay);
            spActivity.ms_display.getMetrics(displaySize);
            //App
            int widthApp = displaySize.widthPixels;
            //Whole
            int widthWhole = wholeDisplay.x;
            // For example a real width of 2400 and a metrics width of 2280 give 120 pixels.
            return widthWhole - widthApp;
        }else{
            return 0;
        }
    }

    /**
     * Mirrors GetCatOutSize_Width for heights; a real height of 2400 and an app height of 2280
     * return 120.
     */
    public int GetCatOutSize_Height(){
        DisplayCutout cutout;
        WindowInsets insets = spActivity.ms_spActivity.m_MainView.getRootWindowInsets();
        if(insets != null){
            cutout = insets.getDisplayCutout();
        }else{
            cutout = null;
        }
        if(cutout != null) {
            Point wholeDisplay = new Point();
            DisplayMetrics displaySize = new DisplayMetrics();
            spActivity.ms_display.getRealSize(wholeDisplay);
            spActivity.ms_display.getMetrics(displaySize);
            //App
            int heightApp = displaySize.heightPixels;
            //Whole
            int heightWhole = wholeDisplay.y;
            return heightWhole - heightApp;

        }else{
            return 0;
        }
    }

    public void ClearCache(){
        // Empties the cache directory but keeps the directory itself, since clearDirectory deletes
        // only what is inside it.
        clearDirectory(spActivity.ms_spActivity.getCacheDir());
    }

    /**
     * Walks the tree depth first, emptying each subdirectory before trying to delete it, so a
     * directory's delete can work once it is empty.
     */
    public static void clearDirectory(File dir) {
        // 存在しないかディレクトリでない場合は終了
        if(!dir.exists() || !dir.isDirectory()) {
            // A missing path or a plain file is ignored instead of raising an error.
            return;
        }

        // ディレクトリ内ファイル取得
        File[] files = dir.listFiles();
        // A subdirectory whose name ends with shaders_cache is still emptied by the recursive
        // call, and only the directory itself is kept.
        for(File file : files) {
            if(file.isDirectory()) {
                clearDirectory(file);
            }
            // shaders_cacheで終わるものは残す
            if(!file.getName().endsWith("shaders_cache")){
                file.delete();
            }
        }
    }

    public void OpenTwitterApp(final String a_strMessage) {
        // The message is appended to the share URL as it is, and ACTION_VIEW lets whatever app or
        // browser claims the link open it.
        final String url = "http://twitter.com/share?" + "text=" + a_strMessage;
        final Intent share = new Intent(Intent.ACTION_VIEW);
        share.setData(Uri.parse(url));
        spActivity.ms_spActivity.startActivity(share);
    }

    public void AdRewardMovieStart() {
	    // The ad player is made once and kept in a static field, so later calls replay on the same
	    // instance.
	    if(m_AdMoviePlayer == null){
            m_AdMoviePlayer = new AdMoviePlayer();
        }

        m_AdMoviePlayer.play();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // Webview関連
   ////////////////////////////////////////////////////////////////////////////////////////////////////

    public int CallWebView(int a_Left, int a_Top, int a_Width, int a_Height, String a_szUrl) {

        // A null URL falls back to a fixed page; the returned value is the handle that the other
        // web view methods take.
        String urlString = "https://www.google.co.jp/";
        if( a_szUrl != null ){
            urlString = a_szUrl;
        }

        return CWebViewMng.Get().Create(a_Left, a_Top, a_Width, a_Height, urlString );
    }

    public int CallWebView_HTML(int a_Left, int a_Top, int a_Width, int a_Height, String a_szUrl) {

        // The path becomes a content URI through FileProvider with a fixed authority;
        // getUriForFile throws IllegalArgumentException if the file is outside the provider's
        // configured paths.
        File loadFile = new File(a_szUrl);

        Uri fileUri = FileProvider.getUriForFile(spActivity.ms_spActivity.getApplicationContext(),
                "com.softstar.dwave.fileprovider", loadFile);

        return CWebViewMng.Get().Create(a_Left, a_Top, a_Width, a_Height, fileUri.toString() );
    }

    /**
     * Each of these web view methods does nothing when the manager does not exist;
     * WebViewCallbackMessage then returns an empty string.
     */
    public void TermWebView(int a_Handle){
        if (CWebViewMng.Get() != null) {
            CWebViewMng.Get().GoTermWebView(a_Handle);
        }
    }

    public void CallFunctionWebView(int iHandle, String strSendMessage){
        if (CWebViewMng.Get() != null) {
            CWebViewMng.Get().CallFuctionJavaScriptWebView(iHandle, strSendMessage);
        }
    }

    public void DirectCallFunctionWebView(int iHandle, String strSendMessage){
        if (CWebViewMng.Get() != null) {
            CWebViewMng.Get().DirectCallFunctionJavaScriptWebView(iHandle, strSendMessage);
        }
    }

    public String WebViewCallbackMessage(int handle){
        if (CWebViewMng.Get() != null) {
            return CWebViewMng.Get().CallbackMessageWebView(handle);
        }
        return "";
    }

    /**
     * Static like appVideoViewPause, so lifecycle code can pause and resume every web view without
     * an instance.
     */
    public static void WebViewPause(){
        if (CWebViewMng.Get() != null) {
            CWebViewMng.Get().Pause();
        }
    }
    public static void WebViewResume(){
        if (CWebViewMng.Get() != null) {
            CWebViewMng.Get().Resume();
        }
    }

    public static void WebViewResize(int a_Width,int a_Height){
        if (CWebViewMng.Get() != null) {
            CWebViewMng.Get().Resize(a_Width,a_Height);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // その他のシステム関連
    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public String GetStorageURL(){
        return "";
    }

    public String getProductNameBase(){
        return spActivity.ms_spActivity.getProductNameBase();
    }

	//GooglePlayGames系

    public boolean IsAchievementServerResponsed()
    {
        // The response flag and result code are read straight from the activity, so their meaning
        // is set by whatever updates them there.
        return spActivity.ms_spActivity.m_bIsGoogleApiResponsed;
    }

    public int GetAchievementServerError()
    {
        return spActivity.ms_spActivity.m_iGoogleApiResult;
    }

    public String GenerateBattleUUID()
    {
        // A random UUID in upper case, 36 characters including four hyphens.
        return UUID.randomUUID().toString().toUpperCase();
    }

    /**
     * Each of the next four achievement calls returns true at once without any server call, while
     * the connection check returns false.
     */
    public boolean ShowAchievementBoard()
    {
        return true;
    }

    public boolean LogoutAchievementServer()
    {
        return true;
    }

    public boolean LoginAchievementServer()
    {
        return true;
    }

    public boolean UnlockAchievement(String szAchievementId)
    {
        return true;
    }

    public boolean IsConnectedToAchievementServer()
    {
        return false;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////

    public void ActivateSensorAdapter() {
        spActivity.ms_spActivity.ActivateSensorAdapter();
    }

    public void InactiveSensorAdapter() {
        spActivity.ms_spActivity.InactiveSensorAdapter();
    }

    public String GetURLSchemeName() {
        // The scheme, host and query methods all read the activity's stored launch URI, while the
        // full URL is a separate stored string.
        return spActivity.ms_spActivity.m_uri.getScheme();

    }

    public String GetURLSchemeURL() {
        return spActivity.ms_spActivity.m_strURLSchemeURL;

    }


    public String GetURLSchemeHost() {
        return spActivity.ms_spActivity.m_uri.getHost();

    }

    public String GetURLSchemeParamValue(String key) {
        // getQueryParameter returns null when the key is not in the query, so callers can get null
        // back.
        return spActivity.ms_spActivity.m_uri.getQueryParameter(key);

    }

    /**
     * Type 0 gives milliseconds since boot, type 1 gives whole seconds with the remainder dropped,
     * for example 90500 ms becomes 90, and any other type gives 0.
     */
    public long GetSystemUpdateTime(int type) {
        long result = 0;
        if(type == 0) {
            result = SystemClock.elapsedRealtime();
        }else if(type == 1){
            result = TimeUnit.MILLISECONDS.toSeconds(SystemClock.elapsedRealtime());
        }
        return result;
    }

}
