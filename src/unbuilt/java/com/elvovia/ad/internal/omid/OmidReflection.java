/*
 * Locates the OMID library classes, enum constants and methods by reflection once, when the class
 * is initialized, and keeps them in static fields. If every lookup succeeds, available is true. If
 * any lookup throws an Exception, every field is reset to null and available is false, so callers
 * never see a half-filled set. invokeReflective is the single path for calling a stored Method: it
 * turns a null method or class, a throwing call or a wrong result type into a failed Result
 * instead of an exception. findEnumConstant resolves enum values by their string form.
 */
package com.elvovia.ad.internal.omid;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvovia.ad.internal.AdError2;
import com.elvovia.ad.internal.AdErrorCode;
import com.elvovia.ad.internal.exception.UnknownEnumValueException;
import com.elvovia.ad.internal.util.Result;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;

/**
 * All members are static; the static initializer below fills them exactly once, before first use.
 */
public final class OmidReflection {
    // Classes in the OMID library.
    @Nullable
    public static Class<?> partnerClass;
    @Nullable
    public static Class<?> verificationScriptResourceClass;
    @Nullable
    public static Class<?> adSessionContextClass;
    @Nullable
    public static Class<?> adSessionConfigurationClass;
    @Nullable
    public static Class<?> adSessionClass;
    @Nullable
    public static Class<?> adEventsClass;
    @Nullable
    public static Class<?> mediaEventsClass;

    // Enum constants.
    @Nullable
    public static Object nativeDisplayCreativeType;
    @Nullable
    public static Object videoCreativeType;
    /**
     * ImpressionType values, matching the ImpressionType parameter of
     * createAdSessionConfiguration.
     */
    @Nullable
    public static Object onePixelImpressionType;
    @Nullable
    public static Object viewableImpressionType;
    @Nullable
    public static Object otherImpressionType;
    /**
     * Owner values, matching the two Owner parameters of createAdSessionConfiguration.
     */
    @Nullable
    public static Object noneOwner;
    @Nullable
    public static Object nativeOwner;
    /**
     * FriendlyObstructionPurpose values, the second argument of addFriendlyObstruction.
     */
    @Nullable
    public static Object videoControlsPurpose;
    @Nullable
    public static Object closeAdPurpose;
    @Nullable
    public static Object notVisiblePurpose;
    @Nullable
    public static Object otherPurpose;
    @Nullable
    public static Object collapsedPlayerState;
    @Nullable
    public static Object expandedPlayerState;
    /**
     * InteractionType value, the argument type of adUserInteraction.
     */
    @Nullable
    public static Object clickInteractionType;

    // Methods in the OMID library.
    @Nullable
    public static Method getVersionMethod;
    /**
     * Static method that takes a Context; it is called with a null receiver.
     */
    @Nullable
    public static Method activateMethod;
    /**
     * Static factory taking two Strings; OmidController passes its vendor name and version.
     */
    @Nullable
    public static Method createPartnerMethod;
    /**
     * The two verification factories differ only in whether a String vendor key and String
     * parameters accompany the URL.
     */
    @Nullable
    public static Method createVerificationScriptResourceWithParametersMethod;
    @Nullable
    public static Method createVerificationScriptResourceWithoutParametersMethod;
    @Nullable
    public static Method createNativeAdSessionContextMethod;
    @Nullable
    public static Method createAdSessionConfigurationMethod;
    @Nullable
    public static Method createAdSessionMethod;
    @Nullable
    public static Method createAdEventsMethod;
    @Nullable
    public static Method createMediaEventsMethod;
    /**
     * Instance methods of the session class; they need a session object as receiver.
     */
    @Nullable
    public static Method registerAdViewMethod;
    @Nullable
    public static Method addFriendlyObstructionMethod;
    @Nullable
    public static Method startAdSessionMethod;
    @Nullable
    public static Method finishAdSessionMethod;
    @Nullable
    public static Method loadedMethod;
    @Nullable
    public static Method impressionOccurredMethod;
    /**
     * Media start takes two float arguments; volumeChange below takes one.
     */
    @Nullable
    public static Method startMediaMethod;
    @Nullable
    public static Method firstQuartileMethod;
    @Nullable
    public static Method midpointMethod;
    @Nullable
    public static Method thirdQuartileMethod;
    @Nullable
    public static Method completeMethod;
    @Nullable
    public static Method pauseMethod;
    @Nullable
    public static Method resumeMethod;
    @Nullable
    public static Method bufferStartMethod;
    @Nullable
    public static Method bufferFinishMethod;
    @Nullable
    public static Method volumeChangeMethod;
    @Nullable
    public static Method adUserInteractionMethod;

    /**
     * True only when every class, constant and method lookup in the static block succeeded.
     */
    public static final boolean available;

    static {
        // A local flag is needed because a static final field cannot be assigned in both the try
        // and the catch; it is copied into available once, after both paths.
        boolean isAvailable;
        // Class.forName throws ClassNotFoundException when the library is not on the classpath,
        // which sends control to the catch.
        try {
            // Entry point of the OMID library.
            final Class<?> omidClass =
                    Class.forName("com.iab.omid.library.linecorp1.Omid");

            // Classes in the OMID library.
            partnerClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.Partner");
            verificationScriptResourceClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.VerificationScriptResource");
            adSessionContextClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.AdSessionContext");
            adSessionConfigurationClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.AdSessionConfiguration");
            adSessionClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.AdSession");
            adEventsClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.AdEvents");
            mediaEventsClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.media.MediaEvents");

            // Enums in the OMID library.
            final Class<?> creativeTypeClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.CreativeType");
            final Class<?> impressionTypeClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.ImpressionType");
            final Class<?> ownerClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.Owner");
            final Class<?> friendlyObstructionPurposeClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.FriendlyObstructionPurpose");
            final Class<?> playerStateClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.media.PlayerState");
            final Class<?> interactionTypeClass = Class.forName(
                    "com.iab.omid.library.linecorp1.adsession.media.InteractionType");

            // Enum constants.
            nativeDisplayCreativeType = findEnumConstant(creativeTypeClass, "nativeDisplay");
            videoCreativeType = findEnumConstant(creativeTypeClass, "video");

            // Names are matched against toString(), so they must match the library's string form
            // exactly, including case, as with "onePixel" here and "VIDEO_CONTROLS" below.
            onePixelImpressionType = findEnumConstant(impressionTypeClass, "onePixel");
            viewableImpressionType = findEnumConstant(impressionTypeClass, "viewable");
            otherImpressionType = findEnumConstant(impressionTypeClass, "other");

            noneOwner = findEnumConstant(ownerClass, "none");
            nativeOwner = findEnumConstant(ownerClass, "native");

            videoControlsPurpose = findEnumConstant(friendlyObstructionPurposeClass, "VIDEO_CONTROLS");
            closeAdPurpose = findEnumConstant(friendlyObstructionPurposeClass, "CLOSE_AD");
            notVisiblePurpose = findEnumConstant(friendlyObstructionPurposeClass, "NOT_VISIBLE");
            otherPurpose = findEnumConstant(friendlyObstructionPurposeClass, "OTHER");

            collapsedPlayerState = findEnumConstant(playerStateClass, "collapsed");
            expandedPlayerState = findEnumConstant(playerStateClass, "expanded");

            clickInteractionType = findEnumConstant(interactionTypeClass, "click");

            // Static methods in the OMID library.
            getVersionMethod = omidClass.getMethod("getVersion");
            activateMethod = omidClass.getMethod("activate", Context.class);

            // Methods of the session classes in the OMID library.
            createPartnerMethod = partnerClass.getMethod("createPartner", String.class, String.class);
            createVerificationScriptResourceWithParametersMethod = verificationScriptResourceClass.getMethod(
                    "createVerificationScriptResourceWithParameters", String.class, URL.class,
                    String.class);
            createVerificationScriptResourceWithoutParametersMethod = verificationScriptResourceClass.getMethod(
                    "createVerificationScriptResourceWithoutParameters", URL.class);
            // The parameter types must match exactly, so the partnerClass loaded above is used as
            // the first type.
            createNativeAdSessionContextMethod = adSessionContextClass.getMethod(
                    "createNativeAdSessionContext", partnerClass, String.class, List.class, String.class,
                    String.class);
            createAdSessionConfigurationMethod = adSessionConfigurationClass.getMethod(
                    "createAdSessionConfiguration", creativeTypeClass, impressionTypeClass,
                    ownerClass, ownerClass, boolean.class);
            createAdSessionMethod = adSessionClass.getMethod(
                    "createAdSession", adSessionConfigurationClass, adSessionContextClass);
            createAdEventsMethod = adEventsClass.getMethod("createAdEvents", adSessionClass);
            createMediaEventsMethod = mediaEventsClass.getMethod("createMediaEvents", adSessionClass);
            registerAdViewMethod = adSessionClass.getMethod("registerAdView", View.class);
            addFriendlyObstructionMethod = adSessionClass.getMethod(
                    "addFriendlyObstruction", View.class, friendlyObstructionPurposeClass, String.class);
            startAdSessionMethod = adSessionClass.getMethod("start");
            finishAdSessionMethod = adSessionClass.getMethod("finish");

            loadedMethod = adEventsClass.getMethod("loaded");
            impressionOccurredMethod = adEventsClass.getMethod("impressionOccurred");
            startMediaMethod = mediaEventsClass.getMethod("start", float.class, float.class);
            firstQuartileMethod = mediaEventsClass.getMethod("firstQuartile");
            midpointMethod = mediaEventsClass.getMethod("midpoint");
            thirdQuartileMethod = mediaEventsClass.getMethod("thirdQuartile");
            completeMethod = mediaEventsClass.getMethod("complete");
            pauseMethod = mediaEventsClass.getMethod("pause");
            resumeMethod = mediaEventsClass.getMethod("resume");
            bufferStartMethod = mediaEventsClass.getMethod("bufferStart");
            bufferFinishMethod = mediaEventsClass.getMethod("bufferFinish");
            mediaEventsClass.getMethod("skipped");
            volumeChangeMethod = mediaEventsClass.getMethod("volumeChange", float.class);
            mediaEventsClass.getMethod("playerStateChange", playerStateClass);
            adUserInteractionMethod = mediaEventsClass.getMethod("adUserInteraction", interactionTypeClass);

            // Reached only after every lookup above returned without throwing.
            isAvailable = true;
        } catch (Exception e) {
            // Fields assigned before the failing lookup are cleared here, so a failure always
            // leaves every lookup field null.
            partnerClass = null;
            verificationScriptResourceClass = null;
            adSessionContextClass = null;
            adSessionConfigurationClass = null;
            adSessionClass = null;
            adEventsClass = null;
            mediaEventsClass = null;

            nativeDisplayCreativeType = null;
            videoCreativeType = null;

            onePixelImpressionType = null;
            viewableImpressionType = null;
            otherImpressionType = null;

            noneOwner = null;
            nativeOwner = null;

            videoControlsPurpose = null;
            closeAdPurpose = null;
            notVisiblePurpose = null;
            otherPurpose = null;

            collapsedPlayerState = null;
            expandedPlayerState = null;

            clickInteractionType = null;

            getVersionMethod = null;
            activateMethod = null;

            createPartnerMethod = null;
            createVerificationScriptResourceWithParametersMethod = null;
            createVerificationScriptResourceWithoutParametersMethod = null;
            createNativeAdSessionContextMethod = null;
            createAdSessionConfigurationMethod = null;
            createAdSessionMethod = null;
            createAdEventsMethod = null;
            createMediaEventsMethod = null;
            registerAdViewMethod = null;
            addFriendlyObstructionMethod = null;
            startAdSessionMethod = null;
            finishAdSessionMethod = null;

            loadedMethod = null;
            impressionOccurredMethod = null;
            startMediaMethod = null;
            firstQuartileMethod = null;
            midpointMethod = null;
            thirdQuartileMethod = null;
            completeMethod = null;
            pauseMethod = null;
            resumeMethod = null;
            bufferStartMethod = null;
            bufferFinishMethod = null;
            volumeChangeMethod = null;
            adUserInteractionMethod = null;

            isAvailable = false;
        }
        available = isAvailable;
    }

    /**
     * Calls method on obj with args and casts the result to cls. Failures come back as a failed
     * Result, never as an exception from this method.
     */
    @NonNull
    public static Result invokeReflective(
            @Nullable Class cls, @Nullable Object obj, @Nullable Method method,
            @Nullable Object ...args) {

        // The method check comes first, so when both the method and the class are null the result
        // is NULL_METHOD.
        if (method == null) {
            return Result.failure(new AdError2(AdErrorCode.OMID_REFLECTION_NULL_METHOD, null, null, null));
        } else if (cls == null) {
            return Result.failure(new AdError2(AdErrorCode.OMID_REFLECTION_NULL_CLASS, null, null, null));
        }

        try {
            // obj is null for static methods; an exception thrown by the target is wrapped by
            // invoke and ends up as the cause of the failure.
            final Object resultObj = method.invoke(obj, args);
            // A null result passes any cast, so void.class works for void methods; a non-null
            // result of another type throws ClassCastException, which the catch turns into
            // INVOCATION_FAILED.
            final Object castObj = cls.cast(resultObj);
            return Result.success(castObj);
        } catch (Exception e) {
            return Result.failure(new AdError2(AdErrorCode.OMID_REFLECTION_INVOCATION_FAILED, null, e, null));
        }
    }

    /**
     * Scans the constants in declaration order and returns the first whose toString() equals name;
     * enumType must be an enum class, because otherwise getEnumConstants returns null.
     */
    @NonNull
    public static Object findEnumConstant(@NonNull Class<?> enumType, @NonNull String name)
            throws UnknownEnumValueException {
        for (final Object constant : enumType.getEnumConstants()) {
            if (constant.toString().equals(name)) {
                return constant;
            }
        }
        // Reached when no constant matches; for example, looking up "Video" where the constant
        // prints as "video" ends here.
        throw new UnknownEnumValueException(name);
    }
}
