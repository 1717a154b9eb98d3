/*
 * Sorts AdInfoDetail items by where each ad network key sits in orderKeys.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.Comparator;
import java.util.List;

public final class KeyOrderComparator implements Comparator {
    public final List orderKeys;

    public KeyOrderComparator(List orderKeys) {
        this.orderKeys = orderKeys;
    }

    @Override
    public final int compare(Object t, Object t1) {
        AdInfoDetail first = (AdInfoDetail) t;
        AdInfoDetail second = (AdInfoDetail) t1;
        AdInfo.Companion companion = AdInfo.Companion;
        List keys = orderKeys;
        // Keys missing from the list get -1 and so sort first: with orderKeys [A, B], a C item
        // comes before A, which comes before B.
        int firstIndex = keys.indexOf(first.getAdNetworkKey());
        int secondIndex = keys.indexOf(second.getAdNetworkKey());
        return firstIndex > secondIndex ? 1 : (firstIndex == secondIndex ? 0 : -1);
    }
}
