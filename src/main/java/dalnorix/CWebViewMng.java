/*
 * Keeps a singleton registry of WebViews laid over the activity, each reached by the integer
 * handle Create returns. Creation, loading, resizing and destruction of the android WebViews are
 * posted to the main looper, so work queued by one method runs after what was queued before it.
 * Each CWebViewInfo pairs a CWebView with its position, its size and the screen size it was laid
 * out for, which Resize compares against to rescale.
 */
package dalnorix;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;

public class CWebViewMng
{
	public static CWebViewMng instance = null;
	public ArrayList<CWebViewInfo> infoList = new ArrayList<>();
	public int nextHandle = 0;
	
	public static void		Destory(){instance = null;}
	public static CWebViewMng Get()
	{
		if( instance == null ) instance = new CWebViewMng();
		return instance; 
	}
	
	/**
	 * Only stores the call. It runs when the view next finishes loading a page (see
	 * CWebViewClient.onPageFinished), and a later call replaces it.
	 */
	public void		CallFuctionJavaScriptWebView( int handle, String function )
	{
		for( int i = 0; i < infoList.size(); i++ ){
			CWebViewInfo info = infoList.get( i );
			if( handle == info.m_iHandle ) info.webView.CallFunctionJavaScript( function );
		}
	}
	
	public String	CallbackMessageWebView( int handle )
	{
		for( int i = 0; i < infoList.size(); i++ ){
			CWebViewInfo info = infoList.get( i );
			if( handle == info.m_iHandle ) return "";
		}
		return "";
	}
	
	public int		Create( int posX, int posY, int vWidth, int vHeight, String url )
	{
		int screenWidth = spActivity.ms_spActivity.m_MainView.getWidth();
		int screenHeight = spActivity.ms_spActivity.m_MainView.getHeight();
		CWebViewInfo info = new CWebViewInfo();
		info.SetInfo( posX, posY, vWidth, vHeight, screenWidth, screenHeight, url );
		info.webView = new CWebView();
		info.webView.Create( posX, posY, vWidth, vHeight );
		// Posted after the Runnable queued by Create above, so on the main looper it runs once the
		// WebView exists.
		new Handler(Looper.getMainLooper()).post( new LoadUrlTask( info.webView, url ) );
		info.m_iHandle = nextHandle++;
		// Example: the call that returns 100 leaves nextHandle at 101, which resets it to 0, so
		// handles run 0 through 100.
		if( nextHandle > 100 ) nextHandle = 0;	// ハンドル番号は100を超えたら0に戻す
		infoList.add( info );
		return info.m_iHandle;
	}
	
	/**
	 * Unlike CallFuctionJavaScriptWebView, runs the function at once in the loaded page instead of
	 * waiting for the next page load.
	 */
	public void		DirectCallFunctionJavaScriptWebView( int handle, String function )
	{
		for( int i = 0; i < infoList.size(); i++ ){
			CWebViewInfo info = infoList.get( i );
			if( handle == info.m_iHandle ){
				String script = "javascript:" + function;
				new Handler(Looper.getMainLooper()).post( new LoadUrlTask( info.webView, script ) );
			}
		}
	}
	
	public void		GoTermWebView( int handle )
	{
		for( int i = 0; i < infoList.size(); i++ ){
			CWebViewInfo info = infoList.get( i );
			if( handle == info.m_iHandle ){
				// The task keeps its own reference to the CWebView, so nulling the info's field
				// below does not stop the destroy.
				new Handler(Looper.getMainLooper()).post( new DestroyTask( info.webView ) );
				info.webView = null;
				// Decrementing i keeps the loop from skipping the entry that shifts into this
				// slot, and every entry with this handle is removed.
				infoList.remove( i-- );
			}
		}
	}
	
	public void		Pause()
	{
		// infoList is null after Term, so this guard keeps Pause, Resume and Resize harmless then.
		if( infoList != null ){
			for( int i = 0; i < infoList.size(); i++ ) infoList.get( i ).webView.OnPause();
		}
	}
	
	//
	//	画面サイズ変更に合わせて位置とサイズを拡縮する
	//
	public void		Resize( int screenWidth, int screenHeight )
	{
		if( infoList != null ){
			for( int i = 0; i < infoList.size(); i++ ){
				CWebViewInfo info = infoList.get( i );
				int oldWidth = info.m_iWidth_FullScreen;
				if( oldWidth != screenWidth || info.m_iHeight_FullScreen != screenHeight ){
					// One factor, taken from the width ratio, scales both axes and the size.
					// Example: the screen goes from 1000x600 to 2000x1200 with pos (600,300). The
					// scale is 2, the offsets from the old centre (500,300) become (200,0), so the
					// new pos is (1200,600) and a width of 200 becomes 400.
					float scale = (float)screenWidth / oldWidth;
					int oldCenterX = oldWidth / 2;
					int oldCenterY = info.m_iHeight_FullScreen / 2;
					int offsetX = (int)( ( info.m_iPosX - oldCenterX ) * scale + 0.5 );
					int offsetY = (int)( ( info.m_iPosY - oldCenterY ) * scale + 0.5 );
					info.m_iPosX = screenWidth / 2 + offsetX;
					info.m_iPosY = screenHeight / 2 + offsetY;
					info.m_iWidth = (int)( info.m_iWidth * scale );
					info.m_iHeight = (int)( info.m_iHeight * scale );
					info.m_iWidth_FullScreen = screenWidth;
					info.m_iHeight_FullScreen = screenHeight;
					info.webView.ReSize( info.m_iPosX, info.m_iPosY, info.m_iWidth, info.m_iHeight );
				}
			}
		}
	}
	
	public void		Resume()
	{
		if( infoList != null ){
			for( int i = 0; i < infoList.size(); i++ ) infoList.get( i ).webView.OnResume();
		}
	}
	
	public void		Term()
	{
		for( int i = 0; i < infoList.size(); i++ ){
			CWebViewInfo info = infoList.get( i );
			new Handler(Looper.getMainLooper()).post( new DestroyTask( info.webView ) );
			info.webView = null;
		}
		infoList.clear();
		infoList = null;
	}
	
	/**
	 * Layout record for one handle: position and size in pixels, plus the screen size they were
	 * computed for.
	 */
	public class CWebViewInfo
	{
		public CWebView	webView = null;	
		public int		m_iHandle;
		public int		m_iHeight = 0;
		public int		m_iWidth  = 0;
		public int		m_iPosY	  = 0;
		public int		m_iPosX	  = 0;
		public int		m_iHeight_FullScreen = 0;
		public int		m_iWidth_FullScreen  = 0;
		public String	m_pURL = "";
		
		public void	SetInfo( int m_iPosX, int m_iPosY, int m_iWidth, int m_iHeight, int m_iWidth_FullScreen, int m_iHeight_FullScreen, String m_pURL )
		{
			this.m_iPosX = m_iPosX;
			this.m_iPosY = m_iPosY;
			this.m_iWidth = m_iWidth;
			this.m_iHeight = m_iHeight;
			this.m_iWidth_FullScreen = m_iWidth_FullScreen;
			this.m_iHeight_FullScreen = m_iHeight_FullScreen;
			this.m_pURL = m_pURL;
		}
	}
	
	//
	//	ＷＥＢビュー
	//
	public class CWebView
	{
		public WebView	webView = null;
		public String	script = "";
	
		public void	Create( final int posX, final int posY, final int vWidth, final int vHeight )
		{
			new Handler(Looper.getMainLooper()).post(
		            new Runnable() {
		                @Override
		                public void run() {
		    				webView = new WebView( spActivity.ms_spActivity );	// 必須（UIスレッドで生成する）
		    				webView.setTranslationX( posX );
		    				webView.setTranslationY( posY );
		    				webView.getSettings().setUseWideViewPort( true );
		    				webView.getSettings().setLoadWithOverviewMode( true );
		    				webView.getSettings().setJavaScriptEnabled(true);
		    		        webView.getSettings().setCacheMode( WebSettings.LOAD_NO_CACHE);
		    		        webView.setBackgroundColor(0x00000000);
		    		        
		    		        final String defaultUA = webView.getSettings().getUserAgentString();
		    		        // Appends a fixed token to the default user agent string sent with
		    		        // requests.
		    		        webView.getSettings().setUserAgentString( defaultUA + " exampleapp" );
		    				// The view is placed by its translation, while these layout params set
		    				// only its width and height.
		    				spActivity.ms_spActivity.addContentView( webView, new ViewGroup.LayoutParams( vWidth, vHeight ) );
		    				
		    				//	htmlで設定した制御を行う
		    		        webView.setWebViewClient( new CWebViewClient( CWebView.this ) );
		    		        webView.setWebChromeClient(new WebChromeClient());
		                }
		            });
		}
		public void	CallFunctionJavaScript( String function )
		{
			script = "javascript:" + function;
		}
		//
		//	サイズ変更
		//
		public void		ReSize( final int posX, final int posY, final int vWidth, final int vHeight )
		{
			new Handler(Looper.getMainLooper()).post(
		            new Runnable() {
		                @Override
		                public void run() {
        				webView.setTranslationX( posX );
        				webView.setTranslationY( posY );

        		        ((ViewGroup)webView.getParent()).removeView( webView );
        				// Removing and re-adding with new params is how the new size takes effect.
        				// This relies on Create's Runnable having run first, so that webView is
        				// set.
        				spActivity.ms_spActivity.addContentView( webView, new ViewGroup.LayoutParams( vWidth, vHeight ) );        					
		                }
		            });
		}
		public void		OnPause()
		{ if( webView != null )webView.pauseTimers(); }	// 全webviewに効く
		public void		OnResume()
		{ if( webView != null )webView.resumeTimers(); }
	}
	
}
