package jp.tjkapp.adfurikunsdk.moviereward

/**
 * How a mediator picks among the networks that are ready: RANDOM draws one by the country's
 * weights, WATERFALL and HYBRID take the highest weight first.
 */
enum class DeliveryWeightMode(val value: Int) {
    RANDOM(1),
    WATERFALL(2),
    HYBRID(3);

    companion object {
        fun fromValue(value: Int): DeliveryWeightMode = values().firstOrNull { it.value == value } ?: RANDOM
    }
}
