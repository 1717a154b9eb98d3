/*
 * Picks one companion ad from a parsed VAST ad and turns it into content a WebView can show after
 * the video. The constructor ranks the companion ads against the screen shape through
 * sortCompanionAds and takes the top one. It then fixes the render type from the resource that ad
 * carries, and renderEndcard loads either the resource URI or generated HTML into a WebView. The
 * chosen companion ad is kept so its click and event tracking URLs can be read later, and canShow
 * reports whether anything usable was found.
 */
package net.belvevo.sdk.rewardedad.internal.vast.utils;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.belvevo.sdk.rewardedad.internal.vast.VastAd;
import net.belvevo.sdk.rewardedad.internal.vast.models.VastCompanionAd;

public class Endcard {
    public enum Type {
        IFRAME,
        HTML,
        STATIC_IMAGE,
        NONE;

        private Type() {

        }
    }

    /**
     * Set exactly once in every constructor branch. It is NONE when there is no companion ad, or
     * when the chosen one has no HTML, iframe or static resource.
     */
    private final Type type;
    // typeがIFRAME/HTMLの場合のみ
    @Nullable
    private String uri;
    // typeがSTATIC_IMAGEの場合のみ
    @Nullable
    private String generatedHtml;
    /**
     * Null only when the ad has no companion ads; a non-null value can still come with type NONE.
     */
    @Nullable
    private VastCompanionAd companionAd;

    /**
     * VastAdからエンドカードの選択、表示用購読の生成まで行う
     * @param vastAd VastAd
     */
    public Endcard(@NonNull VastAd vastAd, @NonNull DisplayMetrics metrics) {
        // vastAd.creative.companionAds内から一つ選択する
        this.companionAd = selectCompanionAd(vastAd.creative.companionAds, metrics);
        // Resources are tried in a fixed order: HTML first, then iframe, then static image. A
        // companion that carries several kinds therefore renders as HTML whenever it has that.
        if (companionAd != null) {
            String htmlResourceUri = companionAd.htmlResourceUri;
            if (htmlResourceUri != null) {
                this.type = Type.HTML;
                this.uri = htmlResourceUri;
            } else {
                htmlResourceUri = companionAd.iframeResourceUri;
                if (htmlResourceUri != null) {
                    this.type = Type.IFRAME;
                    this.uri = htmlResourceUri;
                } else {
                    if (companionAd.staticResource != null) {
                        this.type = Type.STATIC_IMAGE;
                        // A static image gets a black full-screen page with the image centered and
                        // capped at 100% of width and height, so it keeps its shape. The image is
                        // wrapped in a link to the video's click-through URI, and both values pass
                        // through htmlAttribute first. The doubled percent signs are String.format
                        // escapes for a literal %.
                        this.generatedHtml = String.format("<!DOCTYPE html><head><meta name=viewport content=\"width=device-width,initial-scale=1,minimum-scale=1.0,maximum-scale=1.0,user-scalable=no\"><style>* { -webkit-user-select: none; -webkit-touch-callout: none; }</style></head><body style=\"margin: 0px; padding: 0px; background-color: black;\"><div style=\"height: 100%%; background-color: black;\"><a href=\"%s\"><img style=\"position: absolute; top: 0; bottom: 0; left: 0; right: 0; margin: auto; max-width: 100%%; max-height: 100%%; background-color: black;\" src=\"%s\"/></a></div></body></html>", htmlAttribute(vastAd.getVideoClickThroughUri()), htmlAttribute(companionAd.staticResource.uri));
                    } else {
                        this.type = Type.NONE;
                    }
                }
            }
        } else {
            this.type = Type.NONE;
        }
    }

    @NonNull
    private static String htmlAttribute(@Nullable Object value) {
        // String.valueOf turns null into the text "null", so the result is never null. htmlEncode
        // then escapes quotes and angle brackets, so the value cannot end the attribute early.
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * VastCompanionAd一覧から適切なCompanionAdの選択。
     * @param allCompanionAds CompanionAdの一覧
     * @return CompanionAd。一覧が空の場合null
     */
    @Nullable
    private static VastCompanionAd selectCompanionAd(List<VastCompanionAd> allCompanionAds, DisplayMetrics metrics) {
        // No candidates gives null, which makes the constructor choose type NONE.
        if (allCompanionAds.size() == 0) {
            return null;
        }
        final List<VastCompanionAd> sorted = sortCompanionAds(allCompanionAds, metrics);
        return sorted.get(0);
    }

    /**
     * Returns a sorted copy and leaves the input list untouched; the first element is the
     * preferred companion.
     */
    public static List<VastCompanionAd> sortCompanionAds(List<VastCompanionAd> allCompanionAds, DisplayMetrics deviceMetrics) {
        final List<VastCompanionAd> sorted = new ArrayList<>(allCompanionAds);
        //スクリーンの縦横比率
        final float screenAspectRatio = ((float) deviceMetrics.widthPixels) / deviceMetrics.heightPixels;
        //ソートメソッド
        Collections.sort(sorted, new Comparator<VastCompanionAd>() {
            @Override
            public int compare(VastCompanionAd c1, VastCompanionAd c2) {
                //る2つのcompanionAdの比率の違いを比較する
                if (c1.width.floatValue() / c1.height.floatValue() != c2.width.floatValue() / c2.height.floatValue()) {
                    //スクリーンの比率に最も合うように並べる
                    if (Math.abs(screenAspectRatio - c1.width.floatValue() / c1.height.floatValue()) > Math.abs(screenAspectRatio - c2.width.floatValue() / c2.height.floatValue())) {
                        return 1;
                    } else {
                        return -1;
                    }
                    //比率が同じの場合
                } else {
                    //何回のズームで本来の解像度までズームできるかという値
                    float c1Zoom = Math.max(deviceMetrics.heightPixels, c1.height.floatValue()) / Math.min(deviceMetrics.heightPixels, c1.height.floatValue()) + Math.max(deviceMetrics.widthPixels, c1.width.floatValue()) / Math.min(deviceMetrics.widthPixels, c1.width.floatValue());
                    float c2Zoom = Math.max(deviceMetrics.heightPixels, c2.height.floatValue()) / Math.min(deviceMetrics.heightPixels, c2.height.floatValue()) + Math.max(deviceMetrics.widthPixels, c2.width.floatValue()) / Math.min(deviceMetrics.widthPixels, c2.width.floatValue());
                    //最小のズーム回数で本来の解像度がある方を向きにする
                    if (c1Zoom != c2Zoom) {
                        if (c1Zoom > c2Zoom) {
                            return 1;
                        } else {
                            return -1;
                        }
                    } else {
                        //本来のサイズがでかい物を向きにする
                        if (c1.height.floatValue() < c2.height.floatValue()) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                }
            }
        });
        return sorted;
    }

    public boolean canShow() {
        return this.type != Type.NONE;
    }

    @NonNull
    public List<String> getCompanionAdClickTrackings() {
        // Both tracking getters return an empty list rather than null when no companion was
        // chosen.
        return this.companionAd == null ? Collections.emptyList() : this.companionAd.clickTrackings;
    }

    @NonNull
    public List<String> getCompanionAdTrackingEvent(String eventType) {
        if (this.companionAd == null) {
            return Collections.emptyList();
        }
        // trackings maps an event type to its URL list, and an event type with no entry gives an
        // empty list.
        List<String> trackingEvent = this.companionAd.trackings.get(eventType);
        return trackingEvent == null ? Collections.emptyList() : trackingEvent;
    }

    /**
     * WebViewにendcardを描会する
     */
    public void renderEndcard(WebView webView) {
        // HTML and IFRAME both load their URI directly; type NONE leaves the WebView unchanged.
        if (type == Type.IFRAME || type == Type.HTML) {
            webView.loadUrl(uri);
        } else if (type == Type.STATIC_IMAGE) {
            // The generated page is loaded as inline UTF-8 HTML with a null base URL.
            webView.loadDataWithBaseURL(null, generatedHtml, "text/html", "utf-8", null);
        }
    }

}
