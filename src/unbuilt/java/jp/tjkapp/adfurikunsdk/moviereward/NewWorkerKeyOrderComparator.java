/*
 * Sorts ad network workers by list position. Each worker's key is built by
 * convertMultipleAdNetworkKey$sdk_release from its network key and user ad ID, then looked up in
 * newWorkerKeyList.
 */
package jp.tjkapp.adfurikunsdk.moviereward;

import java.util.ArrayList;
import java.util.Comparator;

public final class NewWorkerKeyOrderComparator implements Comparator {
    public final ArrayList newWorkerKeyList;
    public final MediatorCommon mediator;

    public NewWorkerKeyOrderComparator(ArrayList newWorkerKeyList, MediatorCommon mediator) {
        super();
        this.newWorkerKeyList = newWorkerKeyList;
        this.mediator = mediator;
    }

    // Orders workers by the position of their key in the new key list
    @Override  // java.util.Comparator
    public final int compare(Object aw, Object bw) {
        AdNetworkWorkerCommon a = (AdNetworkWorkerCommon) aw;
        AdNetworkWorkerCommon b = (AdNetworkWorkerCommon) bw;
        int a2 = newWorkerKeyList.indexOf(mediator.convertMultipleAdNetworkKey$sdk_release(a.getAdNetworkKey(), a.getMUserAdId()));
        int b2 = newWorkerKeyList.indexOf(mediator.convertMultipleAdNetworkKey$sdk_release(b.getAdNetworkKey(), b.getMUserAdId()));
        // Unlisted keys get index -1, so they sort before every listed key. With list [k1, k2],
        // comparing a k2 worker (index 1) with a k1 worker (index 0) returns 1.
        if (a2 > b2) {
            return 1;
        }
        return a2 == b2 ? 0 : -1;
    }
}
