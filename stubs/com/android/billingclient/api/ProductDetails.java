/*
 * Stand-in for Google Play Billing's ProductDetails (see BillingClient): a product as the store lists it. The
 * stand-in has no price list: a one-time product costs 0 in the currency of the device's region (the currency the
 * store shows a user of that country); a subscription has one offer, with its token.
 */
package com.android.billingclient.api;

import android.content.res.Resources;

import java.text.NumberFormat;
import java.util.Collections;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final OneTimePurchaseOfferDetails oneTimeOffer;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
        boolean subscription = "subs".equals(productType);
        this.oneTimeOffer = subscription ? null : new OneTimePurchaseOfferDetails(Resources.getSystem().getConfiguration().getLocales().get(0));
        this.subscriptionOffers = subscription
                ? Collections.singletonList(new SubscriptionOfferDetails(UUID.randomUUID().toString())) : null;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    public String getTitle() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String formattedPrice;
        private final String priceCurrencyCode;

        OneTimePurchaseOfferDetails(Locale locale) {
            Currency currency = Currency.getInstance(locale);
            NumberFormat format = NumberFormat.getCurrencyInstance(locale);
            format.setCurrency(currency);
            this.priceCurrencyCode = currency.getCurrencyCode();
            this.formattedPrice = format.format(0);
        }

        public String getFormattedPrice() {
            return formattedPrice;
        }

        public String getPriceCurrencyCode() {
            return priceCurrencyCode;
        }

        /** A one-time product here has its single default offer, which carries no token. */
        public String getOfferToken() {
            return null;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;

        SubscriptionOfferDetails(String offerToken) {
            this.offerToken = offerToken;
        }

        public String getOfferToken() {
            return offerToken;
        }
    }
}
