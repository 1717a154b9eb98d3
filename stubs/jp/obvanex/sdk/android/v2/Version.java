/* Stand-in for the maio v2 SDK's version (called members only). */
package jp.obvanex.sdk.android.v2;

public final class Version {
    private static final Version instance = new Version();

    public static Version getInstance() {
        return instance;
    }

    @Override
    public String toString() {
        return "2.0.0";
    }
}
