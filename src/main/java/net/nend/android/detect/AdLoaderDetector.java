/*
 * Tells whether the current call came, directly or indirectly, from one of a fixed set of ad
 * loader classes by scanning the current thread's stack. Each nested enum builds fully qualified
 * loader class names from a package prefix and a simple name, and the static list gathers eleven
 * of them once, at class load. isCalledFromAdLoader then compares every stack frame's class name
 * against that list.
 */
package net.nend.android.detect;

import java.util.Arrays;
import java.util.List;

public class AdLoaderDetector {

    /**
     * Eleven names: both constants of each two-constant enum plus the single NendModuleLoader
     * constant; a constant added to an enum is not checked until it is also added here.
     */
    private static final List<String> loaderClassNames = Arrays.asList(
            GoogleMediationLoader.NATIVE_AD.getLoaderClassName(),
            GoogleMediationLoader.NATIVE_VIDEO_AD.getLoaderClassName(),
            AdobeAirLoader.NATIVE_VIDEO_AD.getLoaderClassName(),
            AdobeAirLoader.NATIVE_AD.getLoaderClassName(),
            NendPluginLoader.NATIVE_AD.getLoaderClassName(),
            NendPluginLoader.NATIVE_VIDEO_AD.getLoaderClassName(),
            ReactModuleLoader.NATIVE_AD.getLoaderClassName(),
            ReactModuleLoader.NATIVE_VIDEO_AD.getLoaderClassName(),
            UnityLoader.NATIVE_VIDEO_AD.getLoaderClassName(),
            UnityLoader.NATIVE_AD.getLoaderClassName(),
            NendModuleLoader.NATIVE_AD.getLoaderClassName());

    /**
     * Frames are walked from the top of the stack, and the first frame whose class name contains
     * any listed name ends the scan with true; false comes only after every frame was checked
     * against every name.
     */
    public static boolean isCalledFromAdLoader() {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        for (StackTraceElement el : stacks) {
            for (String name : loaderClassNames) {
                // Using contains rather than equals also accepts inner and anonymous classes; for
                // example net.nend.android.adobeair.NativeAdLoader$1 matches
                // net.nend.android.adobeair.NativeAdLoader.
                if (el.getClassName().contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public enum NendModuleLoader {
        NATIVE_AD("NendNativeAdClient");
        private final String loaderSimpleName;

        NendModuleLoader(String loaderSimpleName) {
            this.loaderSimpleName = loaderSimpleName;
        }

        public String getLoaderClassName() {
            // For NATIVE_AD this yields net.nend.NendModule.NendNativeAdClient.
            return "net.nend.NendModule." + loaderSimpleName;
        }
    }

    public enum UnityLoader {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NendUnityNativeAdClient");
        private final String loaderSimpleName;

        UnityLoader(String loaderSimpleName) {
            this.loaderSimpleName = loaderSimpleName;
        }

        public String getLoaderClassName() {
            return "net.nend.unity.plugin." + loaderSimpleName;
        }
    }

    public enum AdobeAirLoader {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NativeAdLoader");
        private final String loaderSimpleName;

        AdobeAirLoader(String loaderSimpleName) {
            this.loaderSimpleName = loaderSimpleName;
        }

        public String getLoaderClassName() {
            return "net.nend.android.adobeair." + loaderSimpleName;
        }
    }

    public enum NendPluginLoader {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NativeAdLoader");
        private final String loaderSimpleName;

        NendPluginLoader(String loaderSimpleName) {
            this.loaderSimpleName = loaderSimpleName;
        }

        public String getLoaderClassName() {
            return "net.nend.nendplugin." + loaderSimpleName;
        }
    }

    public enum ReactModuleLoader {
        NATIVE_VIDEO_AD("NendVideoNativeAdModule"),
        NATIVE_AD("NendNativeAdModule");
        private final String loaderSimpleName;

        ReactModuleLoader(String loaderSimpleName) {
            this.loaderSimpleName = loaderSimpleName;
        }

        public String getLoaderClassName() {
            return "net.nend.reactmodule." + loaderSimpleName;
        }
    }

    public enum GoogleMediationLoader {
        NATIVE_VIDEO_AD("NativeVideoAdLoader"),
        NATIVE_AD("NativeAdLoader");
        private final String loaderSimpleName;

        GoogleMediationLoader(String loaderSimpleName) {
            this.loaderSimpleName = loaderSimpleName;
        }

        /**
         * For NATIVE_VIDEO_AD this yields com.google.ads.mediation.nend.NativeVideoAdLoader.
         */
        public String getLoaderClassName() {
            return "com.google.ads.mediation.nend." + loaderSimpleName;
        }
    }
}
