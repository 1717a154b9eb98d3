/*
 * Opens a URI in another activity with ACTION_VIEW, where the URI is either parsed from a string
 * or built as a content URI for a local file through FileProvider. A static flag records that a
 * launch succeeded until CloseBrowser clears it, and IsExistBrowser reports that flag.
 */
package dalnorix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

public class CExtBrowser {

	public static boolean opened = false;
	public Uri uri= null;

	static public void CloseBrowser()
	{
		opened= false;
	}

	static public boolean IsExistBrowser()
	{
		return opened;
	}

	public void Open(boolean inApp)
	{
		if(null == uri)
			return;
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Read permission lets the receiving app open content URIs made by SetURIAtContent; any
		// launch failure is swallowed and leaves opened unchanged.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		try {
			ContextCompat.startActivity(spActivity.ms_spActivity, intent, null);
			opened= true;
		} catch (ActivityNotFoundException e) {
		} catch (Exception e) {
		}
	}

	public void OpenWebview(boolean inApp)
	{
		CWebViewMng.Get().Create(0, 0, -1, -1, uri.toString());
	}

	public void OpenURI(String uri, boolean inApp)
	{
		// true parses the string as a URI; false treats it as a file path and builds a content URI
		// for it.
		if(inApp) {
			SetURI(uri);
		} else {
			SetURIAtContent(uri);
		}
		Open(inApp);
	}

	public void SetURI(String uriStr)
	{
		uri= Uri.parse(uriStr);
	}

	public void SetURIAtContent(String pathStr)
	{
		File file = new File(pathStr);
		uri = FileProvider.getUriForFile(spActivity.ms_spActivity.getApplicationContext(),
										 "com.softstar.dwave.fileprovider",
										 file);
	}
}
