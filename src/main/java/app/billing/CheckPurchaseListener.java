/*
 * Handles Play Billing purchase updates for the CheckPurchase service. Only a user-cancelled
 * update has an effect: it broadcasts a result under CheckPurchase.checkPurchaseAction and stops
 * the service. A code-0 update with a list only has the list turned into a string.
 */
package app.billing;

import android.content.Intent;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.velmerex.softstarsdk.CheckPurchase;

import java.util.List;

public final class CheckPurchaseListener implements PurchasesUpdatedListener
{
	public final CheckPurchase checkPurchase;

	public CheckPurchaseListener(CheckPurchase checkPurchase)
	{
		super();
		this.checkPurchase = checkPurchase;
	}

	@Override
	public final void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list)
	{
		String purchaseAction = CheckPurchase.checkPurchaseAction;
		CheckPurchase checkPurchase = this.checkPurchase;
		checkPurchase.getClass();
		int x = billingResult.getResponseCode();
		if (x == 0 && list != null) {
			list.toString();
		}
		else {
			// Response code 1: the user cancelled the purchase
			if (x == 1) {
				// Broadcasts a RESULT JSON with auth "0" under checkPurchaseAction, then stops the
				// service.
				Intent intent2 = new Intent();
				intent2.putExtra("RESULT", "{\"auth\":\"0\",\"desc\":\"\\u5132\\u503c\\u5df2\\u53d6\\u6d88\"}");
				intent2.setAction(CheckPurchase.checkPurchaseAction);
				checkPurchase.sendBroadcast(intent2);
				checkPurchase.stopSelf();
				return;
			}
			// Any other code, and code 0 with a null list, returns here without a broadcast, so
			// the service keeps running.
			return;
		}
	}
}
