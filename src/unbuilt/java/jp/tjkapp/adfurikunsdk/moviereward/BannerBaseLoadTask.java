/*
 * Runnable that, when run, passes its stored mode to the banner's current base.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

// calls the load method of the banner's AdfurikunBannerBase
public final class BannerBaseLoadTask implements Runnable {
    public final AdfurikunBanner banner;
    /**
     * Passed unchanged to load. The base is read when the task runs, so if it is still null then,
     * the load is skipped without notice.
     */
    public final int mode;

    public BannerBaseLoadTask(AdfurikunBanner banner, int mode) {
        super();
        this.banner = banner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        AdfurikunBanner.Companion companion = AdfurikunBanner.Companion;

        AdfurikunBanner adfurikunBanner = banner;
        a6.h_2.e(adfurikunBanner, "this$0");
        AdfurikunBannerBase adfurikunBannerBase = adfurikunBanner.bannerBase;
        if (adfurikunBannerBase != null) {
            adfurikunBannerBase.load(mode);
        }
    }
}
