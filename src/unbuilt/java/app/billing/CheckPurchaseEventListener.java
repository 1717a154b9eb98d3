package app.billing;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.velmerex.softstarsdk.CheckPurchase;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Objects;

/**
 * After a successful product-details query, logs the first product's price to the purchase logger,
 * AppsFlyer and analytics.
 */
public final class CheckPurchaseEventListener implements b2.g
{
	public final CheckPurchase checkPurchase;

	public CheckPurchaseEventListener(CheckPurchase checkPurchase)
	{
		this.checkPurchase = checkPurchase;
	}

	@Override
	public final void c(com.android.billingclient.api.c_2 billingResult,
	                    ArrayList productDetailsList)
	{
		int x = billingResult.a_5;
		Objects.toString(productDetailsList);
		if (billingResult.a_5 == 0) {
			// Expects at least one product: get(0) on an empty list throws.
			com.android.billingclient.api.d_2.a_2 priceDetails =
				((com.android.billingclient.api.d_2) productDetailsList.get(0)).a();
			Objects.requireNonNull(priceDetails);
			// a() is called twice on the same product. The price is read from the first result's a
			// and the currency code from the second result's b.
			com.android.billingclient.api.d_2.a_2 currencyDetails =
				((com.android.billingclient.api.d_2) productDetailsList.get(0)).a();
			Objects.requireNonNull(currencyDetails);
			String priceWithoutCurrency = priceDetails.a;
			// The amount is the part after the '$' of the formatted price
			String[] split = priceWithoutCurrency.split("\\$");
			// Example: "$1,299.99" splits into "" and "1,299.99", giving 1299.99. With no '$'
			// there is one element and the amount stays 0.0.
			String centsAndDollars = split[0];
			String priceTotal = split.length > 1 ? split[1] : "";
			String itemType = ((com.android.billingclient.api.d_2) productDetailsList.get(0)).d;
			double priceTotalDouble = 0.0D;
			int length = split.length;
			if (length > 1) {
				split[1] = split[1].replace(",", "");
				// Only commas are stripped, so any other non-numeric character makes parseDouble
				// throw.
				priceTotalDouble = Double.parseDouble(split[1]);
			}
			CheckPurchase checkPurchase = this.checkPurchase;

			f2.i_2 eventLogger = checkPurchase.purchaseHelper;
			BigDecimal price = BigDecimal.valueOf(priceTotalDouble);
			String currencyCode = currencyDetails.b;
			// Throws IllegalArgumentException for a code that is not ISO 4217.
			Currency currency = Currency.getInstance(currencyCode);
			f2.l_2 purchaseLogger = eventLogger.a;
			n2.f_2.a();
			purchaseLogger.d(price, currency, null, false);

			AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);

			HashMap<String,Object> map = new HashMap<>();
			// Revenue is sent as a float, so it can differ slightly from the double sent as
			// "value".
			map.put("af_revenue",(float)priceTotalDouble);
			map.put("af_content_type",((com.android.billingclient.api.d_2) productDetailsList.get(0)).d);
			map.put("af_content_id",((com.android.billingclient.api.d_2) productDetailsList.get(0)).c);
			map.put("af_currency",currencyCode);

			AppsFlyerLib.getInstance().logEvent(checkPurchase, "af_purchase", map);
			// The same map is logged twice, once as af_purchase and once with a null event name.
			AppsFlyerLib.getInstance().logEvent(checkPurchase, null, map);

			// Same purchase data for the analytics events
			Bundle bundle = new Bundle();
			bundle.putString("currency", currencyCode);
			bundle.putString("item_id", ((com.android.billingclient.api.d_2) productDetailsList.get(0)).c);
			bundle.putString("payment_type", ((com.android.billingclient.api.d_2) productDetailsList.get(0)).d);
			bundle.putDouble("value", priceTotalDouble);

			checkPurchase.analytics.logEvent("add_payment_info", bundle);
			// The second analytics event is named after the product's c field.
			checkPurchase.analytics.logEvent(((com.android.billingclient.api.d_2) productDetailsList.get(0)).c, bundle);
		}
	}
}
