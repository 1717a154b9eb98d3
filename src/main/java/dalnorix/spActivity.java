/*
 * Hosts a native engine, reached through WrapJNI, inside a full-screen activity. onCreate sets up
 * the window, a VkSurfaceView and the analytics, notification and Play services hookups, then
 * starts a worker thread whose run loop drives the engine until it reports termination. Touch,
 * gesture, back-key, memory and lifecycle events are forwarded to native code. SleepProc and
 * ResumeProc pair native sleep and resume with stopping and rebuilding the view's render thread.
 * Native code calls back through public methods for on-screen text, clipboard, purchases, local
 * alarm notifications and window flags, while a login SDK held in static fields builds a floating
 * menu overlay on login and dismisses it on logout.
 */
package dalnorix;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.android.installreferrer.api.InstallReferrerClient;
import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.softstar.dwave.R;
import com.velmerex.softstarsdk.softstarCoreKit;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

import vk.render.VkSurfaceView;

import app.dispatch2.BadgeView;
import app.sdk.ui.ClickActionListener;
import app.sdk.ui.FloatingMenu;
import app.sdk.ui.PopupClickListener;
import app.sdk.ui.PopupNavigationClickListener;
import app.sdk.ui.SlideAnimationRunnable;
import app.sdk.ui.UrlOpenClickListener;

//============================================================================================================================
//============================================================================================================================
//														Activity基底
//============================================================================================================================
//============================================================================================================================
@Keep
public abstract class spActivity extends FragmentActivity implements Runnable, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, CDialogFragment.Callback {

	public static final boolean USE_Purchase = true;

	/**
	 * Fetched in onCreate after initAppProc; ActivateSensorAdapter and ResumeProc pass it to
	 * SensorAdapter, so they rely on onCreate having run.
	 */
	private SensorManager m_sensorManager;
	protected PurchaseProc m_Purchase = null;

	/**
	 * スレッド実体
	 */
	private Thread m_thread;
	/**
	 * Holds ConfigurationInfo.reqGlEsVersion as read in onCreate, with the major version in the
	 * upper 16 bits and the minor in the lower, so 3.2 is stored as 0x00030002.
	 */
	public int m_iVerOpenGL;

	/**
	 * スレッド終了フラグ
	 */
	private boolean m_bLoopThread = true;

	/**
	 *  デバッグ用フラグ
	 */
	public static final int msf_iDebug = 1;

	/**
	 * コピーテキスト
	 */
	private String m_CopyText = "";

	/**
	 * Static, so one adapter is shared by all instances; ActivateSensorAdapter creates it only
	 * when null, and InactiveSensorAdapter and onStop stop and clear it.
	 */
	public static SensorAdapter	m_cSensorAdapter;				// センサー

	private final int WC = WindowManager.LayoutParams.WRAP_CONTENT;

	/**
	 * Set by onStop when it stopped a running adapter, so that ResumeProc builds a new one;
	 * ResumeProc reads it but does not clear it.
	 */
	private boolean	 			bIsActive_SensorAdapter = false;	// センサー状態

        /**
         * Set by OnDialogSucceeded for a positive button; this class never clears it, so it stays
         * true after the first press.
         */
        public boolean bOnPositive = false;

        public boolean bOnNegative = false;

	/**
	 * Default display captured in onCreate; initAppProc reads its real size and SensorAdapter
	 * receives it, so it must be set before either runs.
	 */
	public static Display ms_display;				// ディスプレイ情報
        /**
         * resumeWebCallback resets this to empty and fills it only for a VIEW intent whose URI has
         * the one scheme it checks.
         */
        public String m_strURLSchemeURL = "";
        public Uri m_uri = Uri.EMPTY;

	/**
	 * Refresh rate of ms_display in frames per second, read once in onCreate.
	 */
	public static float 		ms_fRefeshRate;

	/**
	 * メイン処理スレッド起動フラグ
	 */
	private boolean m_bWakeupApp;

	/**
	 * Rendering surface created in onCreate; SleepProc and ResumeProc manage its render thread
	 * under its threadLock.
	 */
	VkSurfaceView m_MainView = null;

        private boolean m_bCheckTracking =false;
	private boolean m_bIsTracking = true;
	InstallReferrerClient 				m_referrerClient = null;

//============================================================================================================================
//============================================================================================================================
//														テキスト表示関連
//============================================================================================================================
//============================================================================================================================
	//=========================================================================================
	//=========================================================================================
	//                                      テキスト描画関連
	//=========================================================================================
	//=========================================================================================
	public static TextView[] 	ms_aTextView = new TextView[3];	// テキスト描画用オブジェクト
	/**
	 * Must match the lengths of ms_aTextView and of the three per-activity arrays sized from it;
	 * updateText ignores ids at or above it.
	 */
	public static int 			ms_iNumTextView = 3;
	private static int 			ms_iSizeText = 4*4;				// テキストサイズ

	/**
	 * updateText writes pending strings here; they reach the display only when a call with a
	 * negative id copies them into m_aStrText.
	 */
	private String[] 			m_aStrText_public = new String[ms_iNumTextView];	// 表示文字列(ライブラリ側非同期更新用)
	/**
	 * Static accessor used from the UI-thread runnable in updateTextView; it returns the live
	 * array, so writes through it change the activity's own state.
	 */
	public static String[] 		   getStrText(spActivity spActivity){
		return spActivity.m_aStrText;
	}																// 表示文字列
	public static boolean[] 		   getStrUpdateFlags(spActivity spActivity){
		return spActivity.m_abStrUpdateFlag;
	}															// テキスト更新フラグ
	private boolean[] 			m_abStrUpdateFlag = new boolean[ms_iNumTextView];				// テキスト更新フラグ
	/**
	 * Set in onCreate to the newest instance, giving static callers a way back to the activity.
	 */
	public static spActivity 		ms_spActivity = null;			// Activity参照用インスタンス
	public static softstarCoreKit	msoftstarCoreKit;
	private boolean 			m_bEnableFlag_StrUpdate = true;											// テキスト更新許可フラグ
	public static boolean 		   isStrUpdateEnabled(spActivity spActivity){
		return spActivity.m_bEnableFlag_StrUpdate;
	}

	public EditText m_editText;

	public int m_iGoogleApiResult;
	GlobalVariables m_globalVariables;
	/**
	 * テキスト更新の排他用オブジェクト
	 */
	public static class theLock {};
	/**
	 * Single static monitor guarding the text arrays and update flags across updateText, which may
	 * run on any thread, and the UI-thread runnable of updateTextView.
	 */
	static theLock ms_lockObject = new theLock ();
	//=========================================================================================
	//=========================================================================================
	//                                表示文字列の更新
	//=========================================================================================
	//=========================================================================================
	public void updateText(final String strText,final int iID) {
		// Ids 0 to 2 store into the pending slot and mark it dirty; a negative id publishes all
		// pending strings at once; ids of 3 or more do nothing. Example: updateText("A", 1) then
		// updateText(null, -1) leaves m_aStrText[1] equal to "A" with flag 1 set for the next
		// updateTextView.
		synchronized(ms_lockObject)
		{
			if((0 <= iID) && (iID < ms_iNumTextView)){
				m_aStrText_public[iID] = strText;
				m_abStrUpdateFlag[iID] = true;
			}else if( iID < 0 ){
				// The copy leaves the flags alone, so a slot only redraws if an earlier in-range
				// call marked it dirty.
				for(int i=0;i<ms_iNumTextView;i++){ m_aStrText[i] = m_aStrText_public[i]; }

			}
		}
	}

	//=========================================================================================
	//=========================================================================================
	//                               テキスト表示の更新
	//=========================================================================================
	//=========================================================================================
	public void updateTextView(){
		// The work is posted because TextView.setText must run on the UI thread, while callers may
		// be on the native worker thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// strText gains one newline per index, so view i is prefixed with i newlines:
				// index 0 gets none and index 2 gets two before its text, keeping the lines apart
				// when the views overlap.
				String strText = "";
				int i;
				synchronized(ms_lockObject)
				{
					for(i = 0; i < ms_iNumTextView;i++){
						if((getStrUpdateFlags(spActivity.this)[i])&&(ms_aTextView[i] != null))
						{
							// When text updates are disabled, a dirty view is blanked instead, and
							// its flag is still cleared below.
							if(isStrUpdateEnabled(spActivity.this)){ ms_aTextView[i].setText(strText + getStrText(spActivity.this)[i]); }
							else{ ms_aTextView[i].setText(""); }

							// Flags of slots whose view is still null stay set, so their text
							// appears once the view exists and this runs again.
							getStrUpdateFlags(spActivity.this)[i] = false;
						}
						strText += "\n";
					}
				}
			}
		});
	}
        /**
         * Filled by showUpdateTime; stays empty if that call fails or never happens.
         */
        private String m_strTimeStamp = "";

        private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";


        /**
         * Set to true by every onActivityResult call, whether or not PurchaseProc consumed the
         * result.
         */
        public boolean m_bIsGoogleApiResponsed = false;

	/**
	 * Blocks the calling thread for one second; an interrupt ends the wait early and is dropped.
	 */
	public void sleep() {
		try {
			Thread.sleep(1000, 0 );
		}catch (InterruptedException e) {}
	}

	/**
	 * Sleeps three seconds on the calling thread, then throws an uncaught RuntimeException; an
	 * interrupt during the sleeps returns quietly without throwing.
	 */
	public void testCrash(){
		try {
			Thread.sleep(1000, 0);
			Thread.sleep(1000, 0);
			Thread.sleep(1000, 0);
			throw new RuntimeException("testCrash");
		} catch (InterruptedException e) {
		}
	}


	/**
	 * Stored in m_iGoogleApiResult at the end of initAppProc to mark that no result has arrived
	 * yet.
	 */
	public static final int RESULT_NONE = -9;


	/**
	 * Incremented on every onPause.
	 */
	int 							m_iCountPause ;						// pauseフラグ

//=========================================================================================
//=========================================================================================
//                                  SensorAdapterの有効化
//=========================================================================================
//=========================================================================================
	public void ActivateSensorAdapter()
	{
		// Returning early keeps an existing adapter running instead of registering a second one;
		// ms_display and m_sensorManager must already be set by onCreate.
		if (m_cSensorAdapter != null)
		{
			return;
		}
		// センサー初期化
		m_cSensorAdapter = new SensorAdapter( ms_display, m_sensorManager );
	}

//=========================================================================================
//=========================================================================================
//                                SensorAdapterの無効化
//=========================================================================================
//=========================================================================================
	public void InactiveSensorAdapter()
	{
		// センサー解放
		if( m_cSensorAdapter != null )
		{
			// The adapter is stopped before the static reference is cleared, so it unregisters
			// from the same SensorManager it was built with.
			m_cSensorAdapter.stopSensor( m_sensorManager );
		}
		m_cSensorAdapter = null;
	}
	//=========================================================================================
	//=========================================================================================
    public void AddView(View v, FrameLayout.LayoutParams params ){
		// Each two-argument add also calls setZOrderMediaOverlay(true) on the main view; the
		// one-argument overload below does not.
		m_Layout.addView(v,params);
		m_MainView.setZOrderMediaOverlay(true);
	}
	//=========================================================================================
	//=========================================================================================
    public void RemoveView(View v){
		try
		{
			// Any exception from removal is swallowed, so callers get no failure signal.
			m_Layout.removeView(v);
		}catch(Exception e){ }
	}
	//=========================================================================================
	//=========================================================================================
    public void AddView(View v){
		m_Layout.addView(v);
	}
	/**
	 * Root layout, set as the content view in onCreate; AddView and RemoveView need onCreate to
	 * have run.
	 */
	private RelativeLayout m_Layout;
	/**
	 * リゾースIDの取得(アイコン)
	 * @return
	 */
	public static int getNotificationIconResID(){
		// Sent as an extra with every local notification intent built by setLocalNotification.
		return R.drawable.ic_notification;
	}
	/**
	 * リゾースIDの取得(アイコン)
	 * @return
	 */
	public static int getNotificationLargeIconResID(){
		return R.mipmap.ic_launcher;
	}

	/**
	 * Request code shared by requestPermission and onRequestPermissionsResult; results under any
	 * other code are ignored.
	 */
	static final int REQUEST_PERMISSION_CODE = 1;



	/**
	 * Snapshot the UI reads; written only by updateText with a negative id, under ms_lockObject.
	 */
	private String [] m_aStrText = new String[ms_iNumTextView];	// 表示文字列
		//=========================================================================================
	//=========================================================================================
	//                                      AppsFlyerの連携
	//=========================================================================================
	//=========================================================================================
	private void startAppsFlyer()
	{


		// The SDK is initialized with the key and no conversion listener before start, which needs
		// init to have run first.
		AppsFlyerLib.getInstance().init(AF_DEV_KEY, null, getApplicationContext());
		AppsFlyerLib.getInstance().start(this);


	}

	//=========================================================================================
	//=========================================================================================
	//                                      Firebaseの連携
	//=========================================================================================
	//=========================================================================================
	private FirebaseAnalytics m_FirebaseAnalytics;

	//=========================================================================================
	//=========================================================================================
	//                               Firebase Crashlyticsの連携
	//=========================================================================================
	//=========================================================================================
	private void startFirebaseCrashlytics(){
		// Turns crash report collection on explicitly each time this activity initializes.
		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
	}
	//=============================================================================================
	/// FireBase Notificationの初期化処理
	//=============================================================================================
	private void initFireBaseNotification(){
		// メッセージを受け取る通知チャネルの作成
		String channelId = getString(R.string.default_notification_channel_id);
		// The channel name also serves as the messaging topic subscribed to below.
		String channelName = getString(R.string.default_notification_channel_name);

		// Creating a channel with an id that already exists does not add a second one, so repeated
		// onCreate calls reuse the same channel.
		NotificationManager notificationManager = getSystemService(NotificationManager.class);
		notificationManager.createNotificationChannel(new NotificationChannel(channelId,
				channelName,
				NotificationManager.IMPORTANCE_DEFAULT));

		// Casts the Application object, so the application class must be GlobalVariables or this
		// throws ClassCastException.
		m_globalVariables = ((GlobalVariables)getApplication());
		m_globalVariables.updateTokenNotification();

		// Firebase Notificationのトピック登録
		FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.default_notification_channel_name))
				.addOnCompleteListener(new OnCompleteListener<Void>() {
					// The task's outcome is not inspected, so subscription success or failure has
					// no effect here.
					@Override
					public void onComplete(@NonNull Task<Void> task) {
					}
				});
	}

	//=========================================================================================
	//=========================================================================================
	//                            アプリの初期化処理
	//=========================================================================================
	//=========================================================================================
	private void initAppProc(){
		// Runs once from onCreate, before the worker thread starts, so native code has its assets,
		// storage paths and the activity before initMainTH.
		GoogleApiAvailability googleApi = GoogleApiAvailability.getInstance();

		int resultCode = googleApi.isGooglePlayServicesAvailable(this);

		if(resultCode != ConnectionResult.SUCCESS){
			// When Play services are missing or outdated this starts the platform's resolution
			// flow without waiting for it; setup continues either way.
			googleApi.makeGooglePlayServicesAvailable(this);
		}

		// Firebaseの初期化
		m_FirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		startFirebaseCrashlytics();

		// Firebase Notificationの初期化
		initFireBaseNotification();

		// The asset manager and the data and cache directories go to native code before anything
		// native reads files.
		WrapJNI.initFileAASM(getAssets());
		WrapJNI.setPath(getFilesDir().toString(),WrapJNI.EPath.EPath_Data.Value());
		WrapJNI.setPath(getCacheDir().toString(),WrapJNI.EPath.EPath_Cache.Value());

		// アプリ新規起動セッション情報の初期化
		if (PreferencesUtil.Companion.isFirstJudgment(this)){
			// Runs only on the first launch after install; the flag is cleared right after so
			// later launches skip it.
			WrapJNI.firstBootProcessAfterInstall();
			PreferencesUtil.Companion.setFirstFlag(this, false);
		}

        try {
        	// JNIにActivity情報を渡す
			Point p = new Point();
			// Real size includes system bar areas, matching the full-screen window set up by
			// SetupSystemUI; any exception here, including a null ms_display, skips initAppAct
			// silently.
			ms_display.getRealSize(p);
        	WrapJNI.initAppAct(this, p.x,p.y);
        }catch (Exception e){
		}

		m_iGoogleApiResult = RESULT_NONE;
	}

	private void initSmartBeat(){
	}

	private void initAzureNotificationHubs() {
	}

	private void startAzureNotificationHubs() {
	}

//=========================================================================================
//=========================================================================================
//                                    端末情報の取得
//=========================================================================================
//=========================================================================================
	public  void getDeviceInfo(){
	}
//=========================================================================================
//=========================================================================================
//									メモリ情報の取得
//=========================================================================================
//=========================================================================================
        public void getMemoryInfo(){

        ActivityManager manager = (ActivityManager)getApplicationContext().getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);

		////////////////////////////////////////////////////////////////////////////////////////////////
		// ここで物理メモリをへディングファイルに渡す(MB)
		int iSize = (int)(info.totalMem / 1024 / 1024);
        	// Bytes are divided by 1024 twice with truncation, so 3,999,999,999 bytes becomes
        	// 3906249 KB and then 3814 MB.
        	WrapJNI.setSizePysicalMemoryMB(iSize);
	}

	private boolean m_bIntentInProgress;

	/**
	 * Created in onCreate; onTouchEvent feeds it every event, which drives onDown, onFling and
	 * onSingleTapUp, and SetLongpressEnabled changes it.
	 */
	private GestureDetector m_ges;

        // APKのビルド日時をタイムスタンプとして保持
        public void showUpdateTime(){
            try {
                // sourceDir is the installed APK; the time stored on its manifest entry inside the
                // zip is taken as the build time.
                File f = new File(this.getApplicationInfo().sourceDir);
                try (ZipFile zf = new ZipFile(f)) {
                // A missing entry makes getEntry return null; the resulting exception is caught
                // below and the timestamp stays unchanged.
                long apkTime= zf.getEntry("META-INF/MANIFEST.MF").getTime();
                Date d = new Date(apkTime);
                // Pattern letter kk counts hours 1 to 24, so a file written just after midnight
                // shows 24 rather than 00; the default time zone applies.
                m_strTimeStamp = String.format("%s", new SimpleDateFormat("yyyy'年'MM'月'dd'日'kk'時'mm'分'ss'秒'").format(d));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        //=========================================================================================
        // ログバージョンの設定
        //=========================================================================================
      	public void setVersion()
	{
            // getVersionName yields an empty string when the package lookup fails, and that value
            // still goes to native code.
            String v = getVersionName(this);
            WrapJNI.setVersionName(  v );
        }
        //=========================================================================================
        //=========================================================================================
        //	スレッドを初期化して(inintAppMainTHメソッドを呼び出して)Mainのループ処理を呼び出す（ループ中はWrapJNI.IsTermApp()==0がなりたつ）
        //=========================================================================================
        //=========================================================================================
	@Override
	public void run() {
		// Cleared at thread start; onResume sets it back to true.
		m_bWakeupApp = false;
		// initMainTH runs once on this thread, then loopMainTH repeats until native code reports
		// termination by IsTermApp returning nonzero.
		WrapJNI.initMainTH();
		while(m_bLoopThread && WrapJNI.IsTermApp() == 0 ){
			WrapJNI.loopMainTH();
		}
		// The worker thread ends the activity itself once the loop exits.
		finish();
		return;
	}

	//=========================================================================================
	//=========================================================================================
	//                                        バージョン確認
	//=========================================================================================
	//=========================================================================================
	public static String getVersionName(Context context) {
		PackageManager manager = context.getPackageManager();
		String name = "";

		try {
			// Flags 0 asks only for basic package info; a failed lookup leaves the empty string in
			// name.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			name = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	// ステータスバーの高さ(リソースが無い場合は0)
	public static int getStatusBarHeight(Context context) {
		// getIdentifier returns 0 when the platform has no such dimension, which selects the 0
		// result.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
	}

	//=========================================================================================
	//=========================================================================================
	//				ジェスチャースレッドの呼び出し
	//=========================================================================================
	//=========================================================================================
	@Override
	public boolean onDown(MotionEvent e) {
		// Only the pointer at the action index reaches native code, with coordinates truncated to
		// int; onTouchEvent does not use the detector's return value.
		int index = e.getActionIndex();
		int id = e.getPointerId( index );
		int[] aiOffset = new int[2];
		WrapJNI.onDown( id, (int)(e.getX(index) - aiOffset[0]), (int)(e.getY( index ) - aiOffset[1]) );
		return false;
	}
	//===============================================================================================
	/// 広告IDの取得
	//===============================================================================================
	private void determineAdvertisingInfo() {
		// getAdvertisingIdInfo blocks and is rejected on the main thread, so it runs on its own
		// thread; any exception, such as Play services being unavailable, leaves native code
		// without the ID.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				AdvertisingIdClient.Info adInfo = null;
				String strSubscriber = "";
				boolean bLimitAdTracking = false;
				try {
					adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
					strSubscriber = adInfo.getId();
					bLimitAdTracking = adInfo.isLimitAdTrackingEnabled();
					WrapJNI.setAdvertisingInfo(strSubscriber, bLimitAdTracking);
				} catch (Exception e) {
				}
			}
		});
		thread.start();
	}

	//===============================================================================================
	/// 特定のタスクが完了されるまで一時的に停止、完了するとタスクを再開するようにするメソッド
	//===============================================================================================
	private synchronized void waitNotify() {
		// Blocks the caller on this activity's monitor, releasing it while waiting, until doNotify
		// runs; an interrupt or other exception just ends the wait. onResume and onPause lock the
		// same monitor.
		try {
			wait();
		} catch (Exception e) {
		}
	}

	//===============================================================================================
	/// 特定のタスクが完了されたら他のスレッドに通知して他のタスクを再開するようにするメソッド
	//===============================================================================================
	private synchronized void doNotify() {
		// Wakes every thread parked in waitNotify, not just one.
		notifyAll();
	}
	//=========================================================================================
	//=========================================================================================
	//									パーミッション許可の確認
	//=========================================================================================
	//=========================================================================================
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch(requestCode){
			case REQUEST_PERMISSION_CODE:
				// The platform sends empty result arrays when a request is interrupted; that case
				// returns here without calling doNotify.
				if(grantResults.length <= 0){
					return;
				}

				// Checks the current permission state of each name rather than reading
				// grantResults.
				boolean bRequiredPermissionGranted = isPermissionGranted(permissions);

				// Releases the thread blocked in requestPermission, whatever the outcome.
				doNotify();

				break;
		}
	}
	/**
	 * Returns false at the first permission not granted; an empty array yields true.
	 */
	private boolean isPermissionGranted(String [] permissions){
		for(String permission : permissions){
			if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}

		return true;
	}

	public String mkUUID() {
		// Random version 4 UUID as a 36-character string with hyphens.
		return UUID.randomUUID().toString();
	}

	public String getProductNameBase() {
		return getPackageName();
	}

	public static String getCopyText(spActivity spActivity){
		return spActivity.m_CopyText;
	}

	//=========================================================================================
	// クリップボードへのコピー(メインスレッドで実行)
	//=========================================================================================
	public void CopyToClipboard(String strText){
		// The text goes into a field that the posted runnable reads when it runs, so if two calls
		// arrive before the main looper reaches the first, both runnables copy the second string.
		m_CopyText = strText;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ClipData.Item item = new ClipData.Item(getCopyText(spActivity.this));
				String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
				// Clip with an empty label and a plain-text MIME type.
				ClipData clipData = new ClipData(new ClipDescription("", mimeTypes), item);
				ClipboardManager clipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				// When no clipboard service is available, nothing is copied.
				if(clipboard != null){
					clipboard.setPrimaryClip(clipData);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,	Intent data) {
		// PurchaseProc sees the result first; super runs only when there is no PurchaseProc or it
		// reports the result as not its own.
		if( m_Purchase != null )
		{
			if( !m_Purchase.onActivityResult( requestCode, resultCode, data ) )
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
			// Set for every result, so the flag shows that some activity result arrived, not which
			// kind.
			m_bIsGoogleApiResponsed = true;
	}

	public boolean purchaseChkError(){
		if( m_Purchase != null )
		{
			// With no PurchaseProc the answer is false, and purchaseGetErrorMsg returns an empty
			// string.
			return m_Purchase.ChkError();
		}
		return false ;
	}

	public void purchaseSetupStep(){
		if( m_Purchase != null )
		{
			m_Purchase.setupStep();
		}
	}

	public String purchaseGetErrorMsg(){
		if( m_Purchase != null )
		{
			return m_Purchase.GetErrorMsg( );
		}
		return "" ;
	}

	/**
	 * Only productid reaches PurchaseProc; with none created, the call does nothing.
	 */
	public void purchaselaunchPurchaseFlow( String productid,String id ){
		if( m_Purchase != null )
		{
			m_Purchase.launchPurchaseFlow(productid);
		}
	}

	public void refleshOpenGLViewFromMassLevel(){}

	public void createOpenGLViewSubContextAndBindThread( int glThread ){}


	/**
	 * Lazy: the first call builds and sets up one PurchaseProc bound to this activity, and later
	 * calls return that same one until deletePurchase.
	 */
	public PurchaseProc createPurchase() {
		if( m_Purchase == null )
		{
			m_Purchase = new PurchaseProc();
			m_Purchase.setup(this);
		}
		return m_Purchase;
	}

	public void deletePurchase() {
		if( m_Purchase != null )
		{
			// endStep runs before the reference is dropped, so a later createPurchase gets a
			// freshly set-up instance.
			m_Purchase.endStep();
			m_Purchase = null;
		}
	}

	public void SetOpenGLViewGenTexturesActivity(  int n, int[] s  ) {}

	public void SetOpenGLViewSharedContextUnbindActivity(  ) {}

	public void SetOpenGLViewSharedContextBindActivity(  ) {}

	public void SetOpenGLViewTexImage2DActivity(  int target, int level,
			int internalformat, int width, int height, int border, int format,
			int type, final int[] pixels ) {}

	        private void requestPermission(){
		// Requests only what is missing, then blocks in waitNotify until
		// onRequestPermissionsResult calls doNotify; when everything is already granted it returns
		// at once.
		String[] permissions = {
                Manifest.permission.READ_PHONE_STATE
		};

		if(!isPermissionGranted(permissions)){
			ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
			// The permission result is delivered on the main thread, so the caller must be another
			// thread or the wait would block that delivery.
			waitNotify();
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// e1 is the down event that began the fling; its pointer's start position and the release
		// velocity in pixels per second go to native code.
		int index = e1.getActionIndex();
		int id = e1.getPointerId( index );
		int[] aiOffset = new int[2];
		WrapJNI.onFlick( id, (int)(e1.getX(index) - aiOffset[0]),(int)(e1.getY(index) - aiOffset[1]), velocityX, velocityY );
		return false;
	}

	/**
	 * ★Android起動時
	 */
        @Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Order matters here: SetupSystemUI must come before setContentView, ms_display before
		// initAppProc, and the worker thread only after initAppProc has given native code its
		// paths and the activity.
		getDeviceInfo();
		getMemoryInfo();


		setVersion();

		// Returns at once; the advertising ID reaches native code later from its own thread.
		determineAdvertisingInfo();
		// OpenGLのバージョンを取得
			ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			ConfigurationInfo configinfo = am.getDeviceConfigurationInfo();
			m_iVerOpenGL = configinfo.reqGlEsVersion;

		// requestWindowFeature inside SetupSystemUI(true) is accepted only before content is set,
		// so this call must stay ahead of setContentView.
		SetupSystemUI( true );

		ms_display = getWindowManager().getDefaultDisplay();
		ms_fRefeshRate = ms_display.getRefreshRate();

		// Set before the view and SDK are built so static callers can reach this instance.
		ms_spActivity = this;
		// ジェスチャー処理初期化
		m_ges = new GestureDetector(this, this);						// ジェスチャー処理初期化
		m_Layout = new RelativeLayout(this);
		setContentView(m_Layout);

		m_MainView = new VkSurfaceView(getApplication());
		m_MainView.getHolder().setFormat(PixelFormat.TRANSPARENT);
		m_MainView.setZOrderOnTop(true);
		m_MainView.setZOrderMediaOverlay(true);
		m_Layout.addView(m_MainView);

		initAppProc();

		// センサー初期化
		m_sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);

		// メインスレッド起動
		m_thread = new Thread( this );
		// From here run() executes on m_thread in parallel with the rest of onCreate.
		m_thread.start();

		// セットアップSDK
		msoftstarCoreKit = new softstarCoreKit(this);

		String locale = "zh_TW";
		SetSSGSDKLocale(locale);

		// セットアップServer
		msoftstarCoreKit.serverId = "1";
		msoftstarCoreKit.preferences = msoftstarCoreKit.activity.getSharedPreferences("Preference", Context.MODE_PRIVATE);
		// The server id goes under "server_id" in the "Preference" file, the same key the logout
		// listener writes back.
		msoftstarCoreKit.preferences.edit().putString("server_id", "1").apply();

		// ログインリスナー(ログイン->オーバーレイ生成)
		softstarCoreKit.loginListener = new softstarCoreKit.LoginListener() {
			@Override
			public void onSuccess(String sessionId, String userId) {
				// The overlay is built only while none exists; later logins skip straight to
				// WrapJNI.loginSuccess.
				if(msoftstarCoreKit.overlay==null) {
					FloatingMenu menu = new FloatingMenu(msoftstarCoreKit.activity, msoftstarCoreKit);
					msoftstarCoreKit.overlay = menu;
					Context context = menu.context;

					// フローティングアイコンの生成
					menu.windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
					Display display = ((Activity)menu.getContext()).getWindowManager().getDefaultDisplay();
					menu.orientation = display.getRotation();
					Point size = new Point();
					display.getRealSize(size);
					// The limits are half the real screen size, for example 540 and 1200 on a 1080
					// by 2400 screen.
					menu.maxX = size.x / 2;
					menu.maxY = size.y / 2;
					menu.screenHeight = size.y;
					menu.screenWidth = size.x;
					// Layouts and ids are looked up by name at runtime; getIdentifier returns 0
					// for a missing name, and inflating layout 0 throws.
					int iconLayoutId = context.getResources().getIdentifier("easy_touch_view", "layout", context.getPackageName());
					int iconImageId = context.getResources().getIdentifier("easy_touch_view_imageview", "id", context.getPackageName());
					menu.rootView = LayoutInflater.from(context).inflate(iconLayoutId, null);
					menu.iconView = menu.rootView.findViewById(iconImageId);
					SharedPreferences preferences = menu.prefs;
					// A stored hasMessage flag puts a "1" badge on the floating icon.
					if(preferences.getBoolean("hasMessage", false)){
						menu.iconBadge = new BadgeView(context, menu.iconView);
						menu.iconBadge.setText("1");
						menu.iconBadge.show();
					}
					menu.rootView.setBackgroundColor(0);
					menu.rootView.setOnTouchListener(menu.touchListener);
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					menu.layoutParams = params;
					params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
					params.flags = 1064;
					params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
					params.gravity = 8388659;
					menu.isDocked();
					menu.layoutParams.x = 0;
					menu.isDocked();
					menu.layoutParams.x = 0;
					menu.layoutParams.y = 0;

					// 大画面端末ではアイコンを大きくする
					float density = menu.getResources().getDisplayMetrics().density;
					// Size classes compare by value, so large and extra-large screens both count.
					boolean bLargeScreen = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
					// Normal screens get density × 100 / 3; large screens multiply density by 100
					// and use scale 2, giving density × 200 / 3. At density 2.0 that is 66 px
					// normally and 133 px on a large screen.
					float scale = 100.0f;
					if(bLargeScreen){
						density *= 100.0f;
						scale = 2.0f;
					}
					menu.layoutParams.height = menu.layoutParams.width = (int)(density * scale / 3.0f);
					menu.layoutParams.format = PixelFormat.TRANSLUCENT;
					// The icon becomes its own window through the WindowManager, sized by the
					// width and height computed above.
					menu.windowManager.addView(menu.rootView, menu.layoutParams);
					if(menu.rootView != null){
						// isDocked is called a second time in the else branch. The landscape
						// idle task is posted only when that second call also succeeds and the
						// rotation is 90 or 270 degrees.
						if(!menu.isDocked()){
							// Handler() binds to the current thread's looper, so this listener
							// must run on a looper thread such as the main thread.
							menu.hideHandler = new Handler();
							menu.hideHandler.postDelayed(new SlideAnimationRunnable(menu.touchListener, 0.0f, 0.0f), 5000L);
						}else if(menu.isDocked()){
							int rotation = menu.orientation;
							if(rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270){
								menu.hideHandler = new Handler();
								menu.hideHandler.postDelayed(new SlideAnimationRunnable(menu.touchListener, 0.0f, 0.0f), 5000L);
							}
						}
					}

					// 言語設定の反映
					context.getResources().getConfiguration().locale.getLanguage();
					// Stored codes may use an underscore, as SetSSGSDKLocale writes "zh_TW";
					// replacing it with a hyphen makes a valid language tag, with zh-TW as the
					// fallback.
					Locale menuLocale = Locale.forLanguageTag(preferences.getString("language", "zh-TW").replace('_', '-'));
					Configuration configuration = context.getResources().getConfiguration();
					configuration.setLocale(menuLocale);
					context.getResources().getConfiguration().locale.getLanguage();
					Configuration menuConfiguration = menu.getResources().getConfiguration();
					// Pushes the locale into the context's shared resources, so later string and
					// layout lookups resolve in that language.
					context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());

					// 設定テーブルの生成
					menu.settingLayoutId = context.getResources().getIdentifier("show_setting_table", "layout", context.getPackageName());
					int settingTableId = context.getResources().getIdentifier("setting_table", "id", context.getPackageName());
					menu.settingView = LayoutInflater.from(context).inflate(menu.settingLayoutId, null);
					int backgroundId = context.getResources().getIdentifier("bg_p", "drawable", context.getPackageName());
					menu.settingView.setBackgroundResource(backgroundId);
					menu.settingView.setSystemUiVisibility(5894);
					int versionTextId = context.getResources().getIdentifier("show_sdk_version", "id", context.getPackageName());
					menu.versionText = menu.settingView.findViewById(versionTextId);
					// Only the text before the first underscore is shown: a stored "A_B" shows
					// "A", and with nothing stored it shows "null".
					String[] aStrVersion = preferences.getString("Version", "null").split("_");
					if(menu.versionText != null){
						menu.versionText.setText(aStrVersion[0]);
					}
					int closeButtonId = context.getResources().getIdentifier("closeBtn", "id", context.getPackageName());
					Button closeButton = menu.settingView.findViewById(closeButtonId);
					if(closeButton != null){
						closeButton.setOnClickListener(new PopupClickListener(menu, 0));
					}
					int privacyButtonId = context.getResources().getIdentifier("btnPrivacy", "id", context.getPackageName());
					// This lookup has no null check, unlike the close button above, so the layout
					// must contain btnPrivacy.
					menu.settingView.findViewById(privacyButtonId).setOnClickListener(new UrlOpenClickListener(menu));

					// 表示するボタンの一覧
					ArrayList<String> buttonNames = new ArrayList<>();
					// Each enabled flag adds a name in a fixed order (account, orders, service,
					// fans), and its list position decides which of the four buttons it gets.
					if(preferences.getString("Float_Acc", "").equals("1")){
						buttonNames.add("show_accountmanager_button");
					}
					if(preferences.getString("Float_Order", "").equals("1")){
						buttonNames.add("show_orderrecords_button");
					}
					if(preferences.getString("Float_Service", "").equals("1")){
						buttonNames.add("show_service_button");
					}
					if(preferences.getString("Float_Fans", "").equals("1")){
						buttonNames.add("show_fanspage_button");
					}
					String[] aStrButton = buttonNames.toArray(new String[buttonNames.size()]);
					menu.buttonContainer = menu.settingView.findViewById(settingTableId);
					menu.buttonContainer.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams tableParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					// Margins depend on button count and orientation; one or two buttons, or any
					// other orientation value, keep the default zero margins.
					if(aStrButton.length == 4 && menuConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
						tableParams.setMargins(24, 12, 24, 48);
					}else if(aStrButton.length == 3 && menuConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
						tableParams.setMargins(FloatingMenu.dpToPx(110.0f), 0, FloatingMenu.dpToPx(110.0f), 0);
					}else if(aStrButton.length == 4 && menuConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
						tableParams.setMargins(8, 12, 8, 12);
					}else if(aStrButton.length == 3 && menuConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
						tableParams.setMargins(8, 20, 8, 20);
					}
					// Four ImageButtons are always created, with ids 1 to 4; slot i maps to the
					// i-th enabled name, and unused slots are added but GONE. Example: with only
					// orders and fans enabled, id 1 becomes orderButtonId, id 2 fansButtonId, and
					// ids 3 and 4 are hidden.
					for(int i = 0; i < 4; i++){
						ImageButton imageButton = new ImageButton(context);
						imageButton.setId(i + 1);
						if(aStrButton.length > i){
							if(aStrButton[i].equals("show_accountmanager_button")){
								menu.accountButtonId = imageButton.getId();
							}
							if(aStrButton[i].equals("show_orderrecords_button")){
								menu.orderButtonId = imageButton.getId();
							}
							if(aStrButton[i].equals("show_service_button")){
								menu.serviceButtonId = imageButton.getId();
							}
							if(aStrButton[i].equals("show_fanspage_button")){
								menu.fansButtonId = imageButton.getId();
							}
						}else{
							imageButton.setVisibility(View.GONE);
						}
						// The same tableParams object is shared by all four buttons.
						menu.buttonContainer.addView(imageButton, tableParams);
					}

					LinearLayout.LayoutParams buttonParams;
					// Landscape buttons wrap their content, with horizontal margins converted by
					// dpToPx; portrait buttons share the row by weight 1, with fixed pixel
					// margins.
					if(menuConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
						buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						buttonParams.setMargins(FloatingMenu.dpToPx(12.0f), 0, FloatingMenu.dpToPx(12.0f), 0);
					}else{
						buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
						buttonParams.setMargins(10, 32, 10, 32);
					}

					// アカウントボタン
					if(menu.accountButtonId != 0){
						// Assigned ids start at 1, so a nonzero id means the loop above mapped
						// this button.
						ImageButton button = menu.settingView.findViewById(menu.accountButtonId);
						// Landscape and portrait use different drawables, the portrait one with a
						// _p suffix, plus a transparent background and 4 px padding.
						if(menuConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
							button.setImageResource(context.getResources().getIdentifier("button_accountinformation", "drawable", context.getPackageName()));
							button.setScaleType(ImageView.ScaleType.CENTER_CROP);
							button.setAdjustViewBounds(true);
							button.setPadding(0, 0, 0, 0);
							button.setLayoutParams(buttonParams);
							button.setOnClickListener(new PopupNavigationClickListener(menu, 0));
						}else{
							button.setImageResource(context.getResources().getIdentifier("button_accountinformation_p", "drawable", context.getPackageName()));
							button.setBackgroundColor(0);
							button.setScaleType(ImageView.ScaleType.CENTER_CROP);
							button.setAdjustViewBounds(true);
							button.setPadding(4, 4, 4, 4);
							button.setLayoutParams(buttonParams);
							button.setOnClickListener(new PopupNavigationClickListener(menu, 0));
						}
					}

					// 購入履歴ボタン
					if(menu.orderButtonId != 0){
						ImageButton button = menu.settingView.findViewById(menu.orderButtonId);
						if(menuConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
							button.setImageResource(context.getResources().getIdentifier("button_purchasedinformation", "drawable", context.getPackageName()));
							button.setScaleType(ImageView.ScaleType.CENTER_CROP);
							button.setAdjustViewBounds(true);
							button.setPadding(0, 0, 0, 0);
							button.setLayoutParams(buttonParams);
							button.setOnClickListener(new ClickActionListener(menu, 0));
						}else{
							button.setImageResource(context.getResources().getIdentifier("button_purchasedinformation_p", "drawable", context.getPackageName()));
							button.setBackgroundColor(0);
							button.setScaleType(ImageView.ScaleType.CENTER_CROP);
							button.setAdjustViewBounds(true);
							button.setPadding(4, 4, 4, 4);
							button.setLayoutParams(buttonParams);
							button.setOnClickListener(new ClickActionListener(menu, 0));
						}
					}

					// サービスボタン
					if(menu.serviceButtonId != 0){
						ImageButton button = menu.settingView.findViewById(menu.serviceButtonId);
						// The hasMessage flag also badges the service button, with a 10-pixel
						// badge margin.
						if(preferences.getBoolean("hasMessage", false)){
							menu.serviceBadge = new BadgeView(context, button);
							menu.serviceBadge.setText("1");
							menu.serviceBadge.setBadgeMargin(10);
							menu.serviceBadge.show();
						}
						if(menuConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
							button.setImageResource(context.getResources().getIdentifier("button_serviceinformation", "drawable", context.getPackageName()));
							button.setScaleType(ImageView.ScaleType.CENTER_CROP);
							button.setAdjustViewBounds(true);
							button.setPadding(0, 0, 0, 0);
							button.setLayoutParams(buttonParams);
							button.setOnClickListener(new PopupClickListener(menu, 1));
						}else{
							button.setImageResource(context.getResources().getIdentifier("button_serviceinformation_p", "drawable", context.getPackageName()));
							button.setBackgroundColor(0);
							button.setScaleType(ImageView.ScaleType.CENTER_CROP);
							button.setAdjustViewBounds(true);
							button.setPadding(4, 4, 4, 4);
							button.setLayoutParams(buttonParams);
							button.setOnClickListener(new PopupClickListener(menu, 1));
						}
					}

					// ファンページボタン
					if(menu.fansButtonId != 0){
						ImageButton button = menu.settingView.findViewById(menu.fansButtonId);
						if(menuConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
							button.setImageResource(context.getResources().getIdentifier("button_fansinformation", "drawable", context.getPackageName()));
							button.setScaleType(ImageView.ScaleType.CENTER_CROP);
							button.setAdjustViewBounds(true);
							button.setPadding(0, 0, 0, 0);
							button.setLayoutParams(buttonParams);
							button.setOnClickListener(new PopupNavigationClickListener(menu, 1));
						}else{
							button.setImageResource(context.getResources().getIdentifier("button_fansinformation_p", "drawable", context.getPackageName()));
							button.setBackgroundColor(0);
							button.setScaleType(ImageView.ScaleType.CENTER_CROP);
							button.setAdjustViewBounds(true);
							button.setPadding(4, 4, 4, 4);
							button.setLayoutParams(buttonParams);
							button.setOnClickListener(new PopupNavigationClickListener(menu, 1));
						}
					}
				}

				// Runs on every success, whether or not an overlay was just built.
				WrapJNI.loginSuccess(sessionId,userId);
			}
			@Override
			public void onError(String errorMessage) {
			}
		};

		// 支付リスナー
		softstarCoreKit.paymentListener = new softstarCoreKit.PaymentListener() {
			@Override
			public void onCompleted(String result) {
				try {
					// The result JSON must carry an integer "auth" and a string "desc"; auth equal
					// to 1 is reported as success, and any other value as failure.
					JSONObject jsonObject = new JSONObject(result);
					int auth = jsonObject.getInt("auth");
					String desc = jsonObject.getString("desc");
					WrapJNI.paymentResult(auth == 1, desc);
				} catch (JSONException e) {
					// A malformed result is rethrown unchecked on the thread running the listener,
					// and native code gets no paymentResult.
					throw new RuntimeException(e);
				}
			}
		};

		// ログアウトリスナー(ログアウト->オーバーレイ破棄)
		softstarCoreKit.logoutListener = new softstarCoreKit.LogoutListener() {
			@Override
			public void onCompleted(String s) {
				// The logout cleared the whole "Preference" file: the values the start wrote go back for the next login.
				msoftstarCoreKit.preferences.edit().putString("GameID", softstarCoreKit.gameId).putString("PayTag", softstarCoreKit.payTag)
						.putString("Version", "Ver:4.0.19_2024/05/10").putString("server_id", msoftstarCoreKit.serverId)
						.putString("language", getResources().getConfiguration().locale.toString()).apply();
				// The overlay is dismissed before native code is told about the logout.
				msoftstarCoreKit.dismissOverlay();
				WrapJNI.logoutSuccess();
			}
		};
	}

	public void calltest() {
	}

	public void SetSSGSDKLocale(String locale){
		// Only the four listed codes change anything; any other string falls through to default
		// and leaves both locale and preferences untouched.
		switch (locale){
			case "en":
			case "es":
			case "pt":
			case "zh_TW":
			{
				// "zh_TW" names language and region: as a tag it becomes zh + TW, not a language "zh_tw".
				Locale targetLocale = Locale.forLanguageTag(locale.replace('_', '-'));
				// setDefault changes the locale for the whole process, which also affects
				// default-locale formatting such as the SimpleDateFormat in showUpdateTime.
				Locale.setDefault(targetLocale);
				Configuration configuration = getResources().getConfiguration();
				configuration.setLocale(targetLocale);
				configuration.setLayoutDirection(targetLocale);
				createConfigurationContext(configuration);
				// The code is saved exactly as passed, underscore included; the login listener
				// converts it when it reads "language".
				msoftstarCoreKit.preferences.edit().putString("language", locale).apply();
				getResources().getConfiguration().locale.toString();
				break;
			}
			default:
				break;
		}
	}


	/**
	 * Passing true is valid only before setContentView, because of requestWindowFeature; touch
	 * handling and ResumeProc pass false just to reapply the visibility flags.
	 */
	public void SetupSystemUI( boolean bTitleVisibility )
	{
		if( bTitleVisibility )
		{
			requestWindowFeature( Window.FEATURE_NO_TITLE );
		}

		// Flags are written only when they differ, so repeated calls from onTouchEvent cost just a
		// read.
		if( getWindow().getDecorView().getSystemUiVisibility() != 0x1606 )
		{
			getWindow().getDecorView().setSystemUiVisibility(0x1606);
			WindowManager.LayoutParams attr = getWindow().getAttributes();

			// Lets the window extend into display cutout areas on the short edges of the screen.
			attr.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

			getWindow().setAttributes(attr);
		}

		if( bTitleVisibility )
		{
			getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
				(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// Whenever the system changes the visibility, for example when a swipe
						// reveals the bars, the same flags are written back.
						getWindow().getDecorView().setSystemUiVisibility(0x1606);
					}
				});
		}
	}

	@Override
        public void OnDialogSucceeded(int dialogID, int button, Bundle bindle) {
		// Only the button value matters; other values set neither flag.
		if(button == DialogInterface.BUTTON_POSITIVE){
			bOnPositive = true;
		}else if(button == DialogInterface.BUTTON_NEGATIVE){
			bOnNegative = true;
		}
	}

	@Override
	public void OnDialogCancelled(int dialogID, Bundle bindle) {}

	/**
	 * ★デストロイ
	 */
	@Override
	public void onDestroy() {
		// The native termination check runs before the platform teardown in super.onDestroy.
		CCallJavaFunc.CheckTerm();
		super.onDestroy();
		if (msoftstarCoreKit != null) {
			try {
				Context context = msoftstarCoreKit.activity;
				if (context != null) {
					// unregisterReceiver throws IllegalArgumentException for a receiver that is
					// not registered, and that case is swallowed.
					context.unregisterReceiver(msoftstarCoreKit.resultReceiver);
				}
			} catch (IllegalArgumentException e) {
			}
		}
		msoftstarCoreKit.dismissOverlay();
	}

	/**
	 * The gesture detector sees every event first, so onDown, onFling and onSingleTapUp fire
	 * alongside the raw touch calls below.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {

		// タッチイベントの処理
		m_ges.onTouchEvent(e);
		int iIdx,iMask;

		iMask = e.getAction();
		int[] aiOffset = new int[2];


		iIdx = e.getActionIndex();
		int iID = e.getPointerId( iIdx );

		SetupSystemUI( false );

		// Masking with ACTION_MASK strips the pointer index bits from POINTER_DOWN and POINTER_UP
		// so they match these cases.
		switch (iMask & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// ヒストリ分
				for (int i = 0; i < e.getHistorySize(); i++) {
					// Batched history samples are sent oldest first, before the current position,
					// all under the pointer that caused the action.
					WrapJNI.onTouchDown( iID, (int)(e.getHistoricalX(iIdx, i) - aiOffset[0]), (int)(e.getHistoricalY(iIdx, i) - aiOffset[1]) );
				}
				WrapJNI.onTouchDown( iID, (int)(e.getX(iIdx) - aiOffset[0]), (int)(e.getY(iIdx) - aiOffset[1]) );
				break;
			case MotionEvent.ACTION_MOVE:
				// For ACTION_MOVE the action index is 0. Every pointer sends its historical
				// samples, then its current position.
				for (int p = 0; p < e.getPointerCount(); p++) {

					// ヒストリ分
					for (int i = 0; i < e.getHistorySize(); i++) {
						WrapJNI.onTouchMove( e.getPointerId(p), (int)(e.getHistoricalX(p, i) - aiOffset[0]), (int)(e.getHistoricalY(p, i) - aiOffset[1]) );
					}
					WrapJNI.onTouchMove( e.getPointerId(p), (int)(e.getX(p) - aiOffset[0]), (int)(e.getY(p) - aiOffset[1]) );
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
					// ヒストリ分
					for(int i = 0; i < e.getHistorySize();i++){
						WrapJNI.onTouchUp( iID, (int)(e.getHistoricalX(iIdx, i) - aiOffset[0]), (int)(e.getHistoricalY(iIdx, i) - aiOffset[1]) );
					}
					WrapJNI.onTouchUp( iID, (int)(e.getX(iIdx) - aiOffset[0]), (int)(e.getY(iIdx) - aiOffset[1]) );
				break;
		}

		// The platform's return value is passed back, so forwarding to native code does not by
		// itself mark the event as consumed.
		return super.onTouchEvent(e);
	}

	/**
	 * バックキーはネイティブ側へ通知し、Activityには渡さない
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			WrapJNI.onBack();
			return false;
		}
		// Every key other than back gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * ★Resume時
	 */
	@Override
	public synchronized void onResume(){

		super.onResume();

		// Needs msoftstarCoreKit from onCreate; the overlay exists only after a successful login,
		// and its root view reappears here after onStop hid it.
		FloatingMenu overlay = msoftstarCoreKit.overlay;
		if(overlay !=null){
			overlay.rootView.setVisibility(View.VISIBLE);
		}

		// ResumeProc restarts rendering and native code before m_bWakeupApp is set.
		ResumeProc( );												// 再開処理
		if( m_bWakeupApp == false )
		{
			m_bWakeupApp = true;
		}
	}

//=========================================================================================
//=========================================================================================
//                                   アプリPUASE時の処理
//=========================================================================================
//=========================================================================================
	@Override
	public synchronized void onPause(){
		super.onPause();

		//　停止処理
		m_iCountPause++;
		// SleepProc stops native work and the render thread before the activity goes to the
		// background.
		SleepProc( );												// 停止処理

	}

	@Override
	public synchronized void onPostResume(){
		super.onPostResume();
	}
//=========================================================================================
//=========================================================================================
//								 アプリSuspend時の処理
//=========================================================================================
//=========================================================================================
	@Override
	public void onStop(){
		super.onStop();

		FloatingMenu overlay = msoftstarCoreKit.overlay;
		if(overlay !=null){
			overlay.rootView.setVisibility(View.GONE);
		}

		if( m_cSensorAdapter != null )
		{
			m_cSensorAdapter.stopSensor( m_sensorManager );
			// Records that sensors were running so the next ResumeProc recreates the adapter.
			bIsActive_SensorAdapter = true;			// センサー状態を記録
		}
		m_cSensorAdapter = null;						// センサー停止
	}
//=========================================================================================
//=========================================================================================
//									 スレッド起動関係処理
//=========================================================================================
//=========================================================================================
	/**
	 * 停止処理
	 */
	public void SleepProc( )
	{
		// sleepApp runs inside a sleepAppLock and sleepAppUnLock pair, the same bracket ResumeProc
		// puts around resumeApp.
		WrapJNI.sleepAppLock();												// 停止処理

		WrapJNI.sleepApp();												// 停止処理
		WrapJNI.sleepAppUnLock();												// 停止処理

		if(m_MainView != null){
			synchronized (m_MainView.threadLock) {
			VkSurfaceView.VkRenderThread vkRenderThread = m_MainView.renderThread;

			if (vkRenderThread != null && !m_MainView.paused) {
				// Stopping is cooperative: the flag asks the render thread to exit, and join
				// blocks this thread until it has; only a thread of a view not already paused is
				// stopped.
				vkRenderThread.stopRequested = true;
			    try {
					vkRenderThread.join();
		        } catch (InterruptedException ignored) {
		        	// Setting the interrupt flag again keeps the interruption visible to later
		        	// code on this thread.
		        	Thread.currentThread().interrupt();
				}
			}

			// paused is set even when no render thread existed, so ResumeProc will build a new
			// one.
			m_MainView.paused = true;
			}
		}

		CCallJavaFunc.WebViewPause();
		CCallJavaFunc.appVideoViewPause();

	}

	/**
	 * 再開処理
	 */
        public void ResumeProc( )
	{
		if( m_MainView != null )
		{

			synchronized (m_MainView.threadLock) {
				if (m_MainView.paused) {
					// A Java Thread can be started only once, so a paused view gets a new
					// VkRenderThread instead of restarting the joined one.
					m_MainView.renderThread = m_MainView.new VkRenderThread();
				}
				m_MainView.paused = false;
			}

			synchronized (m_MainView.threadLock) {
				Thread thread = m_MainView.renderThread;

				if (thread != null) {
					if (!m_MainView.paused) {
						// paused was cleared just above, so this starts whatever renderThread now
						// holds.
						thread.start();
					}
				}
			}

		}
		WrapJNI.sleepAppLock();	// 再開アクティブ

		WrapJNI.resumeApp();	// 再開アクティブ
		WrapJNI.sleepAppUnLock();	// 再開アクティブ

		// Reapplies the full-screen flags, which may have changed while the activity was away.
		SetupSystemUI( false );

		if( bIsActive_SensorAdapter )
		{
			// The adapter is rebuilt only if onStop found one running, and only when none exists
			// yet.
			if(m_cSensorAdapter == null)
                       m_cSensorAdapter = new SensorAdapter( ms_display, m_sensorManager );
                }
                CCallJavaFunc.WebViewResume();

		// A movie player kept by CCallJavaFunc resumes playback after the web view.
		MoviePlayer moviePlayer = CCallJavaFunc.moviePlayer;
		if (moviePlayer != null) {
			moviePlayer.ResumePlayApp();
		}

	}

    /**
     * ★フォーカス
     */
    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
    super.onWindowFocusChanged(hasFocus);

    if(hasFocus){
        getWindow().getDecorView();

        // Each time the window regains focus, CExtBrowser.CloseBrowser is called.
        CExtBrowser.CloseBrowser();
    }


    }


	@Override
        public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	//=========================================================================================
	//=========================================================================================
	//                                    使っていないメソッド達
	//=========================================================================================
	//=========================================================================================

	/**
	 * 使っていないメソッド
	 */
	@Override
        public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
//=========================================================================================
//=========================================================================================
//                                使っていないメソッド達
//=========================================================================================
//=========================================================================================
	@Override
	public void onLongPress(MotionEvent e) {}
	@Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	@Override
        public void onShowPress(MotionEvent e) {}

	@Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
//=========================================================================================
//=========================================================================================
//                                 使っていないメソッドたち
//=========================================================================================
//=========================================================================================
	@Override
        public boolean onSingleTapUp(MotionEvent e) {
		// Single taps go to native code with the pointer at the action index; returning false
		// leaves the event unconsumed.
		int iIndex = e.getActionIndex();
		int iID = e.getPointerId( iIndex );
		int[] aiOffset = new int[2];
		WrapJNI.onTapSingle( iID, (int)(e.getX(iIndex) - aiOffset[0]), (int)(e.getY( iIndex ) - aiOffset[1]) );
		return false;
	}
        @Override
        public void onLowMemory(){
            // Forwards the platform's low-memory signal to native code.
            WrapJNI.onLowMemory( );
	}
		@Override
	public void onNewIntent(Intent i){
		super.onNewIntent(i);

		// setIntent makes getIntent return this new intent, which resumeWebCallback reads; without
		// it the launch intent would be read again.
		setIntent(i);
		resumeWebCallback();
	}


	public void resumeWebCallback(){
		m_strURLSchemeURL = "";

		Intent intent = getIntent();
		String action = intent.getAction();

		// m_uri is reset to EMPTY each time, then for a VIEW intent set to its data even when the
		// scheme does not match; other schemes leave m_strURLSchemeURL empty.
		m_uri = Uri.EMPTY;

		if(Intent.ACTION_VIEW.equals(action)){
			Uri uri = intent.getData();

			m_uri = uri;
			if(uri != null && uri.getScheme().equals("dolphin")){
				m_strURLSchemeURL = uri.toString();
			}
		}
	}

	public void setLocalNotification(int nNotificationId, long lTriggerTime, String strTitle, String strText)
	{
		// The component and action, together with the request code, identify the alarm;
		// cancelLocalNotification builds the same pair to find it, and extras play no part in that
		// match.
		Intent intent = new Intent(getApplicationContext(), LocalNotificationBroadcastReceiver.class);

		// インテントにID、タイトル、文章のパラメータを付加
		intent.setAction(getNotificationIntentAction());
		intent.putExtra("notification_id", nNotificationId);
		intent.putExtra("notification_title", strTitle);
		intent.putExtra("notification_text", strText);
		intent.putExtra("notification_res_id_icon", getNotificationIconResID());
		intent.putExtra("notification_res_id_large_icon", getNotificationLargeIconResID());
		intent.putExtra("notification_boot_class", getApplicationContext().getClass());

		// PendinIntentの生成フラグ
		int nFlag = PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE;

		// IDを識別子として利用
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), nNotificationId, intent, nFlag);

		// FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id,
		// so rescheduling an id updates its title and text; the two flags are distinct bits, so
		// adding them equals combining them with OR.
		if(pendingIntent != null)
		{
			AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);

			// 指定時間にLocalNotificationクラスのonReceiveメソッド発動
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()){
				// From API level S, exact alarms need the app to be allowed; otherwise an inexact
				// alarm is used, which may fire later than lTriggerTime.
				alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, lTriggerTime, pendingIntent);
			}
			else{
				// RTC_WAKEUP reads lTriggerTime as wall-clock milliseconds since the epoch and
				// wakes the device when it fires.
				alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, lTriggerTime, pendingIntent);
			}
		}
	}
	
	
	/**
	 * Each scheduler cancels its id first, so at most one alarm per id is pending.
	 */
	public void setLocalNotificationAfterDay(int nNotificationId, long lDayCount, String strTitle, String strText)
	{
		// 通知を一旦キャンセル
		cancelLocalNotification(nNotificationId);

		// Whole calendar days are added to now, keeping the time of day: a count of 3 at 10:00
		// fires at 10:00 three days later. The count is cast to int first.
		Calendar triggerTime = Calendar.getInstance();

		// 解除させる日付を計算
		triggerTime.add(Calendar.DAY_OF_MONTH, (int)lDayCount);

		// 通知時間のセット
		setLocalNotification(nNotificationId, triggerTime.getTimeInMillis(), strTitle, strText);

		// 通知時間のログ出力
		dispCalendar(triggerTime);
	}
	
	public void setLocalNotificationDate(int nNotificationId, String strDate, String strTitle, String strText)
	{
		// 通知を一旦キャンセル
		cancelLocalNotification(nNotificationId);

		// 現在日時を取得
		Calendar triggerTime = Calendar.getInstance();

		// 未来日の決定
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		// The string is parsed in the device's default time zone, since the pattern carries no
		// offset.
		date.setTimeZone(TimeZone.getDefault());
		try
		{
			// If parsing fails, the earlier alarm for this id is already cancelled and no new one
			// is set.
			triggerTime.setTime(date.parse(strDate));

			// 通知時間のセット
			setLocalNotification(nNotificationId, triggerTime.getTimeInMillis(), strTitle, strText);

			// 通知時間のログ出力
			dispCalendar(triggerTime);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
	}
	
	
	public void setLocalNotificationAfterSeconed(int nNotificationId, long lDayCount, String strTitle, String strText)
	{
		// 通知を一旦キャンセル
		cancelLocalNotification(nNotificationId);

		// Seconds are added to now, so 90 fires one minute thirty seconds later.
		Calendar triggerTime = Calendar.getInstance();

		// 解除させる日付を計算
		triggerTime.add(Calendar.SECOND, (int)lDayCount);

		// 通知時間のセット
		setLocalNotification(nNotificationId, triggerTime.getTimeInMillis(), strTitle, strText);

		// 通知時間のログ出力
		dispCalendar(triggerTime);
	}

	
	public void cancelLocalNotification(int nNotificationId)
	{
		// Rebuilds the same component, action and request code as setLocalNotification; with these
		// flags getBroadcast may create a PendingIntent when none existed, which is then cancelled
		// anyway.
		Intent intent = new Intent(getApplicationContext(), LocalNotificationBroadcastReceiver.class);
		
		// インテントにID、タイトル、文章のパラメータを付加
		intent.setAction(getNotificationIntentAction());

		// PendinIntentの生成フラグ
		int nFlag = PendingIntent.FLAG_UPDATE_CURRENT + PendingIntent.FLAG_IMMUTABLE;

		// IDを識別子として利用
		PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), nNotificationId, intent, nFlag);

		if(pendingIntent != null)
		{
			AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
			alarmManager.cancel(pendingIntent);
			// Cancelling the PendingIntent as well as the alarm leaves nothing for this id to
			// match afterwards.
			pendingIntent.cancel();
		}
        }

	public void SetLongpressEnabled(boolean flag){
		// Needs m_ges, which onCreate creates.
		m_ges.setIsLongpressEnabled(flag);
	}

	/**
     * 通知用アクション名の取得
     * @return
     */
	public String getNotificationIntentAction(){
		// Every notification uses this one action string; ids tell them apart through the request
		// code.
		return(getPackageName() + ".ACTION_NOTIFICATION");
	}

        public void SetEnableZOrderOnTop(boolean bBool){
            // Needs m_MainView, which onCreate creates.
            m_MainView.setZOrderOnTop( bBool );
	}

        public void setSleepSuppression(boolean enable){
            final boolean keepOn = enable;
            // Window flags are changed on the UI thread; keep-screen-on holds only while this
            // window is visible.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(keepOn){
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }else{
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });
	}

        // 通知時間のログ出力
        private static void dispCalendar(Calendar calendar)
        {
                int year = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the +1.
                int month = calendar.get(Calendar.MONTH)+1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // AM_PM is 0 or 1 and HOUR runs 0 to 11, so 3 PM gives 12 + 3 = 15 in 24-hour
                // form; minutes and seconds are not zero-padded, so 9:05:07 prints as 9:5.7.
                int ampm = calendar.get(Calendar.AM_PM)*12;
                int hour = calendar.get(Calendar.HOUR);
                int min = calendar.get(Calendar.MINUTE);
                int sec = calendar.get(Calendar.SECOND);

                StringBuffer strBuf;
                strBuf = new StringBuffer("alarm set -> ");
                strBuf.append(year).append("year").append(month).append("mon").append(day).append("day ")
                .append( ampm + hour).append(":").append(min).append(".").append(sec);
                System.out.println(new String(strBuf));
        }
}
