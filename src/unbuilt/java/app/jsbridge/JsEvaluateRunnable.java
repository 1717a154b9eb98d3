/*
 * Runs the stored script through evaluateJavascript on the owner's c field with no result
 * callback, catching any Throwable so a failure never escapes run().
 */
package app.jsbridge;

import com.ironsource.sdk.b.b_2;

public final class JsEvaluateRunnable implements Runnable
{
	public final b_2 owner;
	public final String script;

	public JsEvaluateRunnable(b_2 owner, String script, String label)
	{
		this.owner = owner;
		this.script = script;
	}

	@Override
	public final void run()
	{
		b_2 owner = this.owner;
		String script = this.script;
		try {
			owner.c.evaluateJavascript(script, null);
		}
		catch (Throwable t) {
			String tag = owner.e;
		}
	}
}
