package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.Comparator;
import java.util.HashMap;

// Higher weight for the device's country comes first; on equal weight an earlier impression start sorts first.
public final class AdInfoWeightComparator implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object left, Object right) {
        int firstWeight;
        Integer secondEntry;
        AdInfoDetail first = (AdInfoDetail) left;
        AdInfoDetail second = (AdInfoDetail) right;
        HashMap<String, Integer> weight = first.getWeight();
        Integer num = 0;
        if (weight == null) {
            firstWeight = 0;
        } else {
            // A missing weight map or country entry counts as weight 0. For example, weights 3 and
            // 5 return 1, so the second sorts first.
            Integer firstEntry = weight.get(Util.Companion.getCountryCodeFromRegion());
            firstWeight = firstEntry == null ? num.intValue() : firstEntry.intValue();
        }
        HashMap<String, Integer> secondWeights = second.getWeight();
        if (!(secondWeights == null || (secondEntry = secondWeights.get(Util.Companion.getCountryCodeFromRegion())) == null)) {
            num = secondEntry;
        }
        int secondWeight = num.intValue();
        if (firstWeight < secondWeight) {
            return 1;
        }
        // With equal weights, a first item that started later returns 1; equal start times return 0.
        if (firstWeight != secondWeight || first.getStartImpressionTime() < second.getStartImpressionTime()) {
            return -1;
        }
        if (first.getStartImpressionTime() > second.getStartImpressionTime()) {
            return 1;
        }
        return 0;
    }
}
