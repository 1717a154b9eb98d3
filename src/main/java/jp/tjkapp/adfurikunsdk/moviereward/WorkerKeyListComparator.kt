/*
 * Orders AdInfoDetail entries by where their adNetworkKey appears in a given key list, with
 * earlier positions first.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class WorkerKeyListComparator(private val orderWorkerKeyList: List<*>) : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        val leftAdInfoDetail = left as AdInfoDetail
        val rightAdInfoDetail = right as AdInfoDetail
        // indexOf gives -1 for an absent key, so unlisted entries sort ahead of listed ones; with
        // list [a, b], a detail keyed b compares greater than one keyed a.
        val leftIndex = orderWorkerKeyList.indexOf(leftAdInfoDetail.adNetworkKey)
        val rightIndex = orderWorkerKeyList.indexOf(rightAdInfoDetail.adNetworkKey)
        return when {
            leftIndex > rightIndex -> +1
            leftIndex == rightIndex -> 0
            leftIndex < rightIndex -> -1
            else -> -1
        }
    }
}
