/*
 * Loads a URL or javascript: string into a managed WebView on the UI thread, and skips it if the
 * view is not built yet or already destroyed.
 */
package dalnorix;

class LoadUrlTask implements Runnable {
    private final CWebViewMng.CWebView view;
    private final String url;
    
    public LoadUrlTask(CWebViewMng.CWebView view, String url) {
        this.view = view;
        this.url = url;
    }
    
    @Override
    public void run() {
    	if( view.webView != null )
    		view.webView.loadUrl( url );
    }
}
