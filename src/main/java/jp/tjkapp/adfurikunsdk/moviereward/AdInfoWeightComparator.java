package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.Comparator;
import java.util.HashMap;

// Higher weight for the device's country comes first; on equal weight an earlier impression start sorts first.
public final class AdInfoWeightComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int intValue;
        Integer intValue2;
        AdInfoDetail first = (AdInfoDetail) obj;
        AdInfoDetail second = (AdInfoDetail) obj2;
        HashMap<String, Integer> weight = first.getWeight();
        Integer num = 0;
        if (weight == null) {
            intValue = 0;
        } else {
            // A missing weight map or country entry counts as weight 0. For example, weights 3 and
            // 5 return 1, so the second sorts first.
            Integer num2 = weight.get(Util.Companion.getCountryCodeFromRegion());
            intValue = num2 == null ? num.intValue() : num2.intValue();
        }
        HashMap<String, Integer> weight2 = second.getWeight();
        if (!(weight2 == null || (intValue2 = weight2.get(Util.Companion.getCountryCodeFromRegion())) == null)) {
            num = intValue2;
        }
        int intValue3 = num.intValue();
        if (intValue < intValue3) {
            return 1;
        }
        // With equal weights, a first item that started later returns 1; equal start times return 0.
        if (intValue != intValue3 || first.getStartImpressionTime() < second.getStartImpressionTime()) {
            return -1;
        }
        if (first.getStartImpressionTime() > second.getStartImpressionTime()) {
            return 1;
        }
        return 0;
    }
}
