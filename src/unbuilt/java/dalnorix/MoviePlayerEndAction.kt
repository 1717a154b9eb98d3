/*
 * Wraps a MoviePlayer as a no-argument function that calls its EndProc.
 */
package dalnorix

internal class MoviePlayerEndAction(private val player: MoviePlayer): () -> Unit {
	override fun invoke() {
		player.EndProc()
	}
}
