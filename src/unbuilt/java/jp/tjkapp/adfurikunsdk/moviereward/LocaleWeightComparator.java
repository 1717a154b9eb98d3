/*
 * Sorts AdInfoDetail items by their weight for one locale, highest first, and places items without
 * a weight last.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.Comparator;
import java.util.HashMap;

public final class LocaleWeightComparator implements Comparator {
    public final String locale;

    public LocaleWeightComparator(String locale) {
        this.locale = locale;
    }

    @Override
    public final int compare(Object t, Object t1) {
        AdInfoDetail first = (AdInfoDetail) t;
        AdInfoDetail second = (AdInfoDetail) t1;
        AdInfo.Companion companion = AdInfo.Companion;
        String checkLocale = locale;
        HashMap<String, Integer> firstWeights = first.getWeight();
        // A missing map and a map without the locale both yield null.
        Integer rateb = null;
        Integer rate;
        if (firstWeights == null) {
            rate = null;
        } else {
            rate = firstWeights.get(checkLocale);
        }

        HashMap<String, Integer> secondWeights = second.getWeight();
        if (secondWeights != null) {
            rateb = secondWeights.get(checkLocale);
        }

        // higher weight sorts first
        if (rate != null && rateb != null) {
            // When a6.h_2.a accepts the pair, the items tie. Otherwise weights 5 and 3 return -1,
            // and weights 3 and 5 return 1.
            if (a6.h_2.a(rate, rateb)) {
                return 0;
            }
            if (rate.intValue() <= rateb.intValue()) {
                return 1;
            }
        } else if (rateb != null) {
            // If only the second item has a weight, it goes first. If only the first has one, the
            // final -1 keeps it first. If neither has one, they tie.
            return 1;
        } else if (rate == null) {
            return 0;
        }
        return -1;
    }
}
