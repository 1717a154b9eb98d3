/*
 * Steers navigation in one managed WebView. URLs containing a fixed host string are stopped and
 * handed to CExtBrowser.OpenURI, some non-http URLs go to the system as an intent, and the rest
 * load in place. Once a page finishes, the owner's stored script runs.
 */
package dalnorix;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CWebViewClient extends WebViewClient {
    public CWebViewClient( CWebViewMng.CWebView owner ){ this.owner = owner; }
    @Override
    public void onPageFinished(WebView webView, String url){
   		// The script is kept, not cleared, so it runs again after every later page load.
   		if( !owner.script.isEmpty() )
    		owner.webView.loadUrl( owner.script );	// 指定されたデータがあるときはそれを実行する
    }
    //API 24より前では、ページロードの判定でこれが呼ばれるので。
    @Override
    public boolean shouldOverrideUrlLoading( WebView webView, String url){
        // Returning true means the app handled the URL and the WebView skips loading it.
        if( -1 != url.indexOf( "devblog.example" ) ){
    		owner.webView.stopLoading();		// ドキュメントで動かしたくないページ
    		new CExtBrowser().OpenURI( url, true );
    		return true;
        }
        return false;
    }
    @TargetApi(Build.VERSION_CODES.N)
	@Override
    public boolean shouldOverrideUrlLoading( WebView webView, WebResourceRequest webResourceRequest)
    {
        String url = webResourceRequest.getUrl().toString();
        if( -1 != url.indexOf( "devblog.example" ) ){
    		owner.webView.stopLoading();		// ドキュメントで動かしたくないページ
    		new CExtBrowser().OpenURI( url, true );
    		return true;
        }
        // Both conditions must hold: no "http" anywhere in the URL, and the marker string present.
        if( !url.contains( "http" ) ) if( url.contains( "dolphin") ){
            Intent intent = new Intent(Intent.ACTION_VIEW, webResourceRequest.getUrl() );
        	spActivity.ms_spActivity.startActivity(intent);
        	return true;
        }
        return false;
    }
    CWebViewMng.CWebView owner = null;
}
