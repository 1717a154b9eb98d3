package dalnorix

import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.os.Handler
import android.os.Looper

/// <summary>
/// movie player class.
/// </summary>
class MoviePlayer(filePath: String, playType: EPlayType, volume: Float, loop: Boolean)
{
	private var surfaceView: MovieSurfaceView? = null
	private var bitmap: Bitmap? = null
	private var width = 0
	private var height = 0
	private var copy = false
	private var playType: EPlayType
	private var filePath: String
	private var volume: Float
	private var state: EState

	private val loop: Boolean

	enum class EState {
		Non,		//何もなし
		Playing,	//再生中
		Pause		//一時停止中
	}

	init {
		//再生する動画ファイルの設定
		this.filePath = filePath
		this.playType = playType
		this.volume = volume
		// State starts as Playing before the surface exists, so IsPlayMovie is true even before
		// initSurface has run.
		this.state = EState.Playing
		this.loop = loop
		// Surface creation is posted to the main looper, so surfaceView stays null until that
		// runnable runs. A Pause before then only changes state and drops the bitmap.
		Handler(Looper.getMainLooper()).post { initSurface(this) }
	}

	fun GetSurface(): MovieSurfaceView? { return surfaceView }

	companion object {
		@JvmStatic
		private fun initSurface(self: MoviePlayer)
		{
			val app = spActivity.ms_spActivity.getApplication()
			val surface = MovieSurfaceView(app)
			self.surfaceView = surface

			surface.holder.setFormat(PixelFormat.RGBA_8888)
			surface.translationZ = 0.5f

			surface.SetPlayInfo(self.filePath, self.playType, self.volume, self.loop)

			//終了を受け取る関数を設定
			surface.mOnEndPlay = {
				self.EndProc()
			}

			//サーフェスをAddView
			spActivity.ms_spActivity.AddView(surface)
		}
	}

	/// <summary>
	/// create bitmap.
	/// </summary>
	fun CreateBitMap(width: Int, height: Int)
	{
		// The bitmap is reused when its size already matches. Width and height are stored either
		// way so ResumePlayApp can rebuild it at the same size.
		var bCreateFlag = true
		if (bitmap != null) {
			if (bitmap!!.width == width && bitmap!!.height == height) {
				bCreateFlag = false
			}
		}

		this.width = width
		this.height = height

		if (bCreateFlag)
		{
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
		}
	}

	/// <summary>
	/// 終了処理.
	/// 後処理をする感じで
	/// </summary>
	fun EndProc()
	{
		//状態を設定
		if (state != EState.Non)
		{
			// State becomes Non before the posted removal, so a second EndProc call does nothing
			// and the view is removed at most once.
			state = EState.Non

			//マルチスレッド対応.
			Handler(Looper.getMainLooper()).post {
				//レイアウトから削除
				if (surfaceView != null) {
					spActivity.ms_spActivity.RemoveView(surfaceView!!)
				}
			}
		}
	}


	/// <summary>
	/// get bitmap object.
	/// </summary>
	fun GetBitMap(): Bitmap? {
		return bitmap
	}

	/// <summary>
	/// is copy bitmap.
	/// </summary>
	/// <returns></returns>
	fun IsCopy(): Boolean {
		return copy
	}

	/// <summary>
	/// is pause.
	/// </summary>
	fun IsPause(): Boolean {
		return state == EState.Pause
	}


	/// <summary>
	/// is play movie.
	/// </summary>
	/// <returns></returns>
	fun IsPlayMovie(): Boolean {
		return state == EState.Playing
	}


	/// <summary>
	/// pause.
	/// </summary>
	fun Pause()
	{
		if (state == EState.Playing)
		{
			//停止する
			surfaceView?.Pause()

			//レイアウトから削除
			if (surfaceView != null) {
				// Unlike EndProc, this calls RemoveView on the calling thread rather than posting
				// it.
				spActivity.ms_spActivity.RemoveView(surfaceView!!)
			}

			//状態を設定
			state = EState.Pause

			//ビットマップの解放
			ReleaseBitMap()
		}
	}


	/// <summary>
	/// release bitmap.
	/// </summary>
	fun ReleaseBitMap()
	{
		if (bitmap != null && !bitmap!!.isRecycled)
		{
			bitmap!!.recycle()
		}
		// The field is cleared even if the bitmap was already recycled, so GetBitMap returns null
		// after Pause until ResumePlayApp recreates it.
		bitmap = null
	}


	/// <summary>
	/// resume play.
	/// </summary>
	fun ResumePlay()
	{
		//一時停止状態からの復帰かチェック
		if (state == EState.Pause)
		{
			//mainスレッドで処理
			Handler(Looper.getMainLooper()).post { ResumePlayApp() }
		}
	}


	/// <summary>
	/// resume play.
	/// </summary>
	fun ResumePlayApp()
	{
		// Checked again because state can change between the post and this run, for example
		// through EndProc.
		if (state == EState.Pause)
		{
			//現在のサイズでビットマップ再生成
			CreateBitMap(width, height)

			//ムービーの再開
			surfaceView?.Start()

			//レイアウトに追加
			if (surfaceView != null) {
				spActivity.ms_spActivity.AddView(surfaceView!!)
			}

			//状態を設定
			state = EState.Playing
		}
	}


	/// <summary>
	/// set is copy bitmap flag.
	/// </summary>
	/// <param name="copy">copy flag</param>
	fun SetIsCopy(copy: Boolean)
	{
		this.copy = copy
	}
}
