/*
 * One class serves two roles, chosen by what data holds. As an install-attribution listener, data
 * is the application, and conversion results are saved to the "Preference" SharedPreferences.
 * Otherwise data is a map from annotation type to annotation, used by the lookup, size and merge
 * methods. Each method casts data to the type its role needs, so callers must match the role to
 * the data. kind changes only toString.
 */
package app.dispatch2;

import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerConversionListener;
import com.velmerex.softstarsdk.AnalyticsApplication;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class AttributionListener implements AppsFlyerConversionListener, b7.a_2 {

	public final int kind;
	public Object data;

	public AttributionListener() {
		super();
		this.kind = 1;
	}

	public AttributionListener(Object data, int kind) {
		super();
		this.kind = kind;
		this.data = data;
	}

	/**
	 * Returns the other argument unchanged when one side is null or empty. When both sides have
	 * entries, it builds a new kind-1 listener, adding secondary first so that primary wins on a
	 * shared type. E.g. primary {A:a1} and secondary {A:a2, B:b} give {A:a1, B:b}.
	 */
	public static AttributionListener merge(AttributionListener primary, AttributionListener secondary) {
		if (primary != null && (HashMap<Class<? extends Annotation>, Annotation>)primary.data != null && !((HashMap<Class<? extends Annotation>, Annotation>)primary.data).isEmpty()) {
			if (secondary != null && (HashMap<Class<? extends Annotation>, Annotation>)secondary.data != null && !((HashMap<Class<? extends Annotation>, Annotation>)secondary.data).isEmpty()) {
				// A fresh map is filled here, so neither input map is changed.
				HashMap<Class<? extends Annotation>, Annotation> map = new HashMap<>();
				for (Annotation annotation : ((HashMap<Class<? extends Annotation>, Annotation>)secondary.data).values()) {
					map.put(annotation.annotationType(), annotation);
				}
				for (Annotation annotation : ((HashMap<Class<? extends Annotation>, Annotation>)primary.data).values()) {
					map.put(annotation.annotationType(), annotation);
				}
				primary = new AttributionListener(map, 1);
			}
			return primary;
		}
		return secondary;
	}

	@Override
	public final boolean a(Class[] classes) {
		if ((HashMap<Class<? extends Annotation>, Annotation>)this.data != null) {
			for (Class clazz : classes) {
				if (((HashMap<Class<? extends Annotation>, Annotation>)this.data).containsKey(clazz)) {
					return true;
				}
			}
		}
		return false;
	}

	public final boolean containsAnnotation(Class cls) {
		if ((HashMap<Class<? extends Annotation>, Annotation>)this.data == null) {
			return false;
		}
		return ((HashMap<Class<? extends Annotation>, Annotation>)this.data).containsKey(cls);
	}

	@Override
	public final Annotation get(Class cls) {
		if (this.data == null) {
			return null;
		}
		return ((HashMap<Class<? extends Annotation>, Annotation>)this.data).get(cls);
	}

	@Override
	public final void onAppOpenAttribution(Map attributionData) {
	}

	@Override
	public final void onAttributionFailure(String errorMessage) {
	}

	@Override
	public final void onConversionDataFail(String errorMessage) {
	}

	@Override
	public final void onConversionDataSuccess(Map conversionData) {
		SharedPreferences.Editor editor;
		// requireNonNull throws NullPointerException if af_status is missing, and toString accepts
		// values that are not strings.
		String status = Objects.requireNonNull(conversionData.get("af_status")).toString();
		// The match is exact and case-sensitive. Non-organic installs store the media source and
		// the campaign, and anything else stores "organic" as the media source while leaving any
		// earlier campaign untouched.
		if (status.contentEquals("Non-organic")) {
			String mediaSource = Objects.requireNonNull(conversionData.get("media_source")).toString();
			String campaign = Objects.requireNonNull(conversionData.get("campaign")).toString();
			SharedPreferences preferences = ((AnalyticsApplication)this.data).getSharedPreferences("Preference", 0);
			// This edit is applied at once, and the campaign edit is applied by the shared apply
			// below.
			preferences.edit().putString("mediasource", mediaSource).apply();
			editor = preferences.edit().putString("campaign", campaign);
		} else {
			SharedPreferences preferences = ((AnalyticsApplication)this.data).getSharedPreferences("Preference", 0);
			editor = preferences.edit().putString("mediasource", "organic");
		}
		editor.apply();
	}

	@Override
	public final int size() {
		// A missing map counts as size 0.
		return this.data == null ? 0 : ((HashMap<Class<? extends Annotation>, Annotation>)this.data).size();
	}

	@Override
    public final String toString() {
        switch (this.kind) {
            case 1: {
                Object data = this.data;
                // A missing map prints as "[null]".
                return data == null ? "[null]" : ((HashMap<Class<? extends Annotation>, Annotation>)data).toString();
            }
            default:
                return super.toString();
        }
    }
}
