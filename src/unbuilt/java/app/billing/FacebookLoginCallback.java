package app.billing;

import com.applovin.exoplayer2.i.n_2;
import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.velmerex.softstarsdk.AccountBind;

import e2.i_2;
import e2.m_2;
import e3.o_2;
import e3.p_2;

import java.util.Date;

public final class FacebookLoginCallback implements i_2<p_2>
{
	public final AccountBind accountBind;

	public FacebookLoginCallback(AccountBind accountBind)
	{
		this.accountBind = accountBind;
	}

	/**
	 * On a successful login, requests the "me" graph path with the new token; the response goes to
	 * n_2, which holds this callback.
	 */
	@Override
	public final void a(p_2 loginResult)
	{
		AccessToken accessToken = loginResult.a;
		n_2 meCallback = new n_2(this);
		GraphRequest GraphRequest =
			new GraphRequest(accessToken, "me", null, null,
				new m_2(meCallback, 0),
				32);
		GraphRequest.d();
	}

	@Override
	public final void b(FacebookException facebookException)
	{
		// A failed authorization drops the current login before reporting
		if (facebookException instanceof FacebookAuthorizationException) {
			Date date = AccessToken.n;
			// d() on o_2.a() runs only when AccessToken.b_2.b() returns a non-null value.
			if (AccessToken.b_2.b() != null) {
				o_2.a().d();
			}
		}
		// Every failure, authorization or not, ends in the dialog, with "fb_bind" as the first
		// argument and "fb_diff" as the second.
		AccountBind accountBind = this.accountBind;
		String stringByName = accountBind.getStringByName("fb_diff");
		accountBind.showDialog(accountBind.getStringByName("fb_bind"), stringByName);
	}

	@Override
	public final void onCancel()
	{
		// On cancel the dialog gets the "fb_login" string first and the "cancel" string second.
		AccountBind accountBind = this.accountBind;
		String stringByName = accountBind.getStringByName("cancel");
		accountBind.showDialog(accountBind.getStringByName("fb_login"), stringByName);
	}
}
