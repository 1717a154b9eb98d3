/*
 * Comparator that orders workers by where their key, converted by the mediator's
 * convertMultipleAdNetworkKey, sits in workerKeyList, so a sort follows that list.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class WorkerKeyOrderComparator internal constructor(
    private val workerKeyList: ArrayList<String>,
    private val _mediator: MediatorCommon
) : Comparator<AdNetworkWorkerCommon> {
    override fun compare(worker1: AdNetworkWorkerCommon, worker2: AdNetworkWorkerCommon): Int {
        val key1 =
            _mediator.convertMultipleAdNetworkKey(worker1.getAdNetworkKey(), worker1.mUserAdId)
        // indexOf gives -1 for a key not in the list, so such workers sort ahead of every listed
        // one and tie with each other.
        val no1 = workerKeyList.indexOf(key1)
        val key2 =
            _mediator.convertMultipleAdNetworkKey(worker2.getAdNetworkKey(), worker2.mUserAdId)
        val no2 = workerKeyList.indexOf(key2)
        if (no1 > no2) {
            return 1
        } else if (no1 == no2) {
            return 0
        }
        return -1
    }
}
