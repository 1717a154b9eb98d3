/*
 * Runnable that resumes or pauses both parts of a banner, its base and then its view. Each part is
 * read when the task runs and skipped if null, so one part can be acted on without the other.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

// resumes (type 0) or pauses the banner
public final class BannerResumePauseTask implements Runnable {
    /**
     * Only 0 resumes; every other value, negatives included, takes the pause branch.
     */
    public final int type;
    public final AdfurikunBanner banner;

    /**
     * Arguments come banner first, then type, the reverse of the field order.
     */
    public BannerResumePauseTask(AdfurikunBanner adfurikunBanner, int i) {
        this.type = i;
        banner = adfurikunBanner;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                AdfurikunBanner adfurikunBanner = banner;
                AdfurikunBanner.Companion companion = AdfurikunBanner.Companion;
                a6.h_2.e(adfurikunBanner, "this$0");
                AdfurikunBannerBase bannerBase = adfurikunBanner.bannerBase;
                if (bannerBase != null) {
                    bannerBase.resume();
                }
                AdfurikunBannerView bannerView = adfurikunBanner.adfurikunBannerView;
                if (bannerView != null) {
                    bannerView.resume();
                    return;
                }
                return;
            default:
                AdfurikunBanner adfurikunBanner2 = banner;
                AdfurikunBanner.Companion companion2 = AdfurikunBanner.Companion;
                a6.h_2.e(adfurikunBanner2, "this$0");
                AdfurikunBannerBase bannerBase2 = adfurikunBanner2.bannerBase;
                if (bannerBase2 != null) {
                    bannerBase2.pause();
                }
                AdfurikunBannerView bannerView2 = adfurikunBanner2.adfurikunBannerView;
                if (bannerView2 != null) {
                    bannerView2.pause();
                    return;
                }
                return;
        }
    }
}
