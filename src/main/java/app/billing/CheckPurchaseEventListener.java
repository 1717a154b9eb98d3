/*
 * Turns the first product of a Play Billing product-details response into purchase events for
 * three reporters: the AppEventsLogger held by CheckPurchase, AppsFlyer, and CheckPurchase's
 * analytics object. The amount is parsed from the offer's formatted price text, and the currency
 * comes from its price currency code. The same amount, currency, product id and product type go
 * into every event. Events are sent only for response code 0 with a non-empty list. The
 * CheckPurchase given at construction is also the Context for the AppsFlyer calls.
 */
package app.billing;

import android.os.Bundle;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.velmerex.softstarsdk.CheckPurchase;

import java.math.BigDecimal;
import java.util.List;
import java.util.Currency;
import java.util.HashMap;
import java.util.Objects;

public final class CheckPurchaseEventListener implements ProductDetailsResponseListener
{
	public final CheckPurchase checkPurchase;

	public CheckPurchaseEventListener(CheckPurchase checkPurchase)
	{
		this.checkPurchase = checkPurchase;
	}

	@Override
	public final void onProductDetailsResponse(BillingResult billingResult,
	                    List<ProductDetails> productDetailsList)
	{
		int x = billingResult.getResponseCode();
		Objects.toString(productDetailsList);
		// With a non-zero code the && stops before isEmpty, so the list is only touched when the
		// code is 0 (BillingResponseCode.OK).
		if (billingResult.getResponseCode() == 0 && !productDetailsList.isEmpty()) {
			ProductDetails.OneTimePurchaseOfferDetails priceDetails =
				productDetailsList.get(0).getOneTimePurchaseOfferDetails();
			// A first product with no one-time offer details throws NullPointerException here,
			// ending the callback before any event is logged.
			Objects.requireNonNull(priceDetails);
			// The offer details are read twice from the same product: the price from the first, the
			// currency code from the second.
			ProductDetails.OneTimePurchaseOfferDetails currencyDetails =
				productDetailsList.get(0).getOneTimePurchaseOfferDetails();
			Objects.requireNonNull(currencyDetails);
			String priceWithoutCurrency = priceDetails.getFormattedPrice();
			// The amount is the part after the '$' of the formatted price
			String[] split = priceWithoutCurrency.split("\\$");
			String centsAndDollars = split[0];
			String priceTotal = split.length > 1 ? split[1] : "";
			String itemType = productDetailsList.get(0).getProductType();
			// Stays 0.0 when splitting on '$' leaves a single element; for example "€4.99" gives
			// one element, so the purchase is logged with value 0.
			double priceTotalDouble = 0.0D;
			int length = split.length;
			if (length > 1) {
				// Every comma is removed before parsing: "US$1,234.50" gives split[1] "1,234.50",
				// then "1234.50", then 1234.5. Any other non-numeric text makes parseDouble throw
				// NumberFormatException.
				split[1] = split[1].replace(",", "");
				priceTotalDouble = Double.parseDouble(split[1]);
			}
			CheckPurchase checkPurchase = this.checkPurchase;

			AppEventsLogger eventLogger = checkPurchase.requestQueue;
			BigDecimal price = BigDecimal.valueOf(priceTotalDouble);
			String currencyCode = currencyDetails.getPriceCurrencyCode();
			// Currency.getInstance throws IllegalArgumentException for a code that is not an ISO
			// 4217 code, before any event is sent.
			Currency currency = Currency.getInstance(currencyCode);
			eventLogger.logPurchase(price, currency);

			AppsFlyerLib.getInstance().setCurrencyCode(currencyCode);

			HashMap<String,Object> map = new HashMap<>();
			map.put("af_revenue",(float)priceTotalDouble);
			map.put("af_content_type",productDetailsList.get(0).getProductType());
			map.put("af_content_id",productDetailsList.get(0).getProductId());
			map.put("af_currency",currencyCode);

			// The same map is logged twice, first under "af_purchase" and then with a null event
			// name.
			AppsFlyerLib.getInstance().logEvent(checkPurchase, "af_purchase", map);
			AppsFlyerLib.getInstance().logEvent(checkPurchase, null, map);

			// Same purchase data for the analytics events
			Bundle bundle = new Bundle();
			bundle.putString("currency", currencyCode);
			bundle.putString("item_id", productDetailsList.get(0).getProductId());
			bundle.putString("payment_type", productDetailsList.get(0).getProductType());
			bundle.putDouble("value", priceTotalDouble);

			checkPurchase.analytics.logEvent("add_payment_info", bundle);
			// The second analytics event is named after the product's id.
			checkPurchase.analytics.logEvent(productDetailsList.get(0).getProductId(), bundle);
		}
	}
}
