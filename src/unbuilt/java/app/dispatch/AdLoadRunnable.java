/*
 * Runnable that, for caseId 0, only casts target to a font request callback and calls getClass on
 * it; for any other caseId it casts target to a native ad and calls load with loadType on that
 * ad's d field when the field is set.
 */
package app.dispatch;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAd;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunNativeAdBase;

public final class AdLoadRunnable implements Runnable {

    public final int caseId;

    /** Object the task works on. */
    public final Object target;

    /** Value passed to {@code load}. */
    public final int loadType;

    /**
     * Parameter order differs from field order: loadType comes first, then caseId.
     */
    public AdLoadRunnable(int loadType, int caseId, Object target) {
        this.caseId   = caseId;
        this.target   = target;
        this.loadType = loadType;
    }

    @Override
    public void run() {
        switch (caseId) {
            case 0: {
                ((FontResources.FontRequestCallback) target).getClass();
                return;
            }
            default: {
                AdfurikunNativeAd handler = (AdfurikunNativeAd) target;
                AdfurikunNativeAd.Companion companion = AdfurikunNativeAd.Companion;
                AdfurikunNativeAdBase base = handler.d;
                if (base != null) {
                    base.load(loadType);
                }
                return;
            }
        }
    }
}
