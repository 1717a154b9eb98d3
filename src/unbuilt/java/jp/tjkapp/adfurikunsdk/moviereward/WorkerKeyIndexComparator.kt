/*
 * Comparator that ranks workers by the index of their mediator-converted key in workerKeyList, so
 * a sort matches that list's order.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class WorkerKeyIndexComparator internal constructor(
    private val workerKeyList: ArrayList<String>,
    private val _mediator: MediatorCommon
) : Comparator<AdNetworkWorkerCommon> {
    override fun compare(worker1: AdNetworkWorkerCommon, worker2: AdNetworkWorkerCommon): Int {
        val key1 =
            _mediator.convertMultipleAdNetworkKey(worker1.getAdNetworkKey(), worker1.mUserAdId)
        // A key missing from the list yields -1, placing its worker before all listed workers; two
        // missing keys compare as equal.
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
