/*
 * Sorts AdInfoDetail entries by their weight for one locale key, looking the key up in each
 * entry's weight map.
 */
package jp.tjkapp.adfurikunsdk.moviereward

class LocaleWeightComparator(private val locale: String) : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        val leftAdInfoDetail = left as AdInfoDetail
        val rightAdInfoDetail = right as AdInfoDetail
        var lCost: Int? =
            leftAdInfoDetail.weight?.get(locale)
        var rCost: Int? =
            rightAdInfoDetail.weight?.get(locale)

        // higher weight comes first
        if (lCost != null && rCost != null) {
            // Example: weights 10 and 30 return +1, which puts the entry weighted 30 first.
            return if (lCost < rCost) {
                +1
            } else if (lCost == rCost) {
                0
            } else {
                -1
            }
        }
        // When only one side has a weight for the locale, the weighted entry sorts first; when
        // neither does, the result is 0.
        if (rCost != null) {
            return +1
        }
        return if (lCost != null) -1 else 0
    }
}
