/*
 * Tears down one managed WebView on the UI thread: it detaches the view from its parent, clears
 * history and cache, blanks and pauses it, then destroys it.
 */
package dalnorix;

import android.view.ViewGroup;

class DestroyTask implements Runnable {
    private final CWebViewMng.CWebView view;
    
    public DestroyTask(CWebViewMng.CWebView view) {
        this.view = view;
    }
    
    @Override
    public void run() {
    	if( view.webView != null ){
    		((ViewGroup)view.webView.getParent()).removeView( view.webView );
    		view.webView.clearHistory();
    		view.webView.clearCache( true );
    		view.webView.loadUrl("about:blank");
    		view.webView.onPause();
    		view.webView.removeAllViews();
    		view.webView.pauseTimers();
    		view.webView.destroy();
    		// Nulling the field makes later LoadUrlTask runs and repeat destroys do nothing.
    		view.webView = null;
    	}
    }
}
