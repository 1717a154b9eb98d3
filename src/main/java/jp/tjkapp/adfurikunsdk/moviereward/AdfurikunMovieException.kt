package jp.tjkapp.adfurikunsdk.moviereward

/**
 * A call made at the wrong time (a load while loading, a play with no ad ready); thrown in test
 * mode only, to show the app's developer the misuse.
 */
class AdfurikunMovieException(message: String) : RuntimeException(message)
