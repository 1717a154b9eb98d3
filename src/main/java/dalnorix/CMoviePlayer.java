/*
 * Plays a video file over the activity's content in a VideoView that is built on the main thread.
 * Each Create overload first loads a bundled raw resource. On the first onPrepared it resets the
 * player onto a file under the app's files directory and prepares again, and playback starts only
 * on that second prepare. The state flags are reset on the calling thread before the view is
 * built, so IsPlay reports true from the moment Create returns. Pause, Resume and StopPlayback
 * post their work to the main thread, and completion at the end of the file removes the view and
 * closes the stream.
 */
package dalnorix;

import android.annotation.TargetApi;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.softstar.dwave.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class CMoviePlayer {

	public VideoView m_VideoView = null;
	public LinearLayout m_Container = null;
	/**
	 * True from Create until the second prepare starts playback or the file fails to open; IsPlay
	 * treats it as playing.
	 */
	public boolean m_Preparing = true;
	public boolean m_NeedsSource = true;
	/**
	 * Counts onPrepared calls: 1 for the bundled resource, 2 for the file.
	 */
	public int m_PreparedCount = 0;
	/**
	 * Set by Pause's posted runnable and cleared by Resume or by the second prepare; m_Position
	 * holds the saved offset in milliseconds.
	 */
	public boolean m_Resume = false;
	public int m_Position = 0;
	public FileInputStream m_FileInputStream = null;
	public FileDescriptor m_FileDes = null;

	@TargetApi(21)
	public void Create()
	{
		m_Preparing = true;
		m_NeedsSource = true;
		m_PreparedCount = 0;
		m_FileInputStream = null;
		m_Resume = false;
		m_Position = 0;

		//動画の生成
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {

				//動画の画像の描画
				m_VideoView = new VideoView(spActivity.ms_spActivity);
				// The bundled resource only makes the first onPrepared fire; that handler resets
				// the player and points it at the file.
				m_VideoView.setVideoURI(Uri.parse("android.resource://" + spActivity.ms_spActivity.getPackageName() + "/" + R.raw.ksd));

				// A Z of 5 raises the view above sibling views with lower elevation.
				m_VideoView.setZ(5);
				m_VideoView.setTranslationX(0);
				m_VideoView.setTranslationY(0);
				m_VideoView.setBackgroundColor(0);

				//スクリーン上に再生画面を表示
				m_Container = new LinearLayout(spActivity.ms_spActivity);
				m_Container.setBackgroundColor(0x00000000);

				//Size
				Point disp = new Point();
				spActivity.ms_display.getRealSize(disp);

				// On screens wider than 16:9 the view is sized by width and overflows vertically:
				// 2400x1080 gives a centered 2401x1350 view. A 1920x1080 screen is exactly 16:9,
				// not wider, so its view fills the parent.
				if(((1.0 * disp.x / disp.y) > (16.0/9))) {

					m_Container.setClipChildren(false);
					m_Container.setClipToPadding(false);

					int videoWidth =disp.x + 1;
					int videoHeight = videoWidth * 9 / 16;

					FrameLayout.LayoutParams vPram = new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER);
					spActivity.ms_spActivity.AddView(m_VideoView, vPram);

				} else {

					FrameLayout.LayoutParams vPram = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
					spActivity.ms_spActivity.AddView(m_VideoView, vPram);
				}
 

				m_VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(final MediaPlayer mediaPlayer) {
						//初回の準備完了時にデータソースをファイルへ差し替える
						if(m_NeedsSource) {
							// First prepare (count 0 to 1): the player is stopped, reset and given
							// the file's descriptor, then prepared asynchronously, which calls
							// this listener a second time.
							try {
								mediaPlayer.stop();
								mediaPlayer.reset();
								
								m_FileInputStream = new FileInputStream( new File( spActivity.ms_spActivity.getFilesDir().getPath()+"/assets/movie/KaguraOP.mp4" ) );
								mediaPlayer.setDataSource(m_FileInputStream.getFD());
								
								mediaPlayer.setDisplay(m_VideoView.getHolder());
								mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
								mediaPlayer.setScreenOnWhilePlaying(true);
								mediaPlayer.prepareAsync();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								m_Preparing = false;
							}catch (IOException e) {
								e.printStackTrace();
								m_Preparing = false;
							}

							// Cleared even when opening the file failed. Then no second prepare
							// follows and m_Preparing was cleared above, so IsPlay reports false.
							m_NeedsSource = false;
						}

						m_PreparedCount++;
						// The second prepare (count 2) starts the file's playback and ends the
						// preparing state.
						if(m_PreparedCount >= 2) {
							mediaPlayer.start();
							m_Preparing = false;
						}
					}
				});


				m_VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						// Cleanup runs only when the reported position equals the duration; any
						// other completion leaves the view in place.
						if(mediaPlayer.getCurrentPosition() == mediaPlayer.getDuration()){
							//動画が再生を完了した場合

							((ViewGroup) m_VideoView.getParent()).removeView(m_VideoView);
							m_VideoView.stopPlayback();
							m_VideoView = null;

							// The container is never attached, so it has no parent to leave.
							if (m_Container.getParent() != null) ((ViewGroup) m_Container.getParent()).removeView(m_Container);
							m_Container.destroyDrawingCache();
							m_Container = null;

							// The stream is closed, but the field keeps its reference until the
							// next Create sets it to null.
							if( m_FileInputStream != null ) {
								try {
									m_FileInputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

						}
					}
				});
			}
		});
	}

	public boolean IsPause() {
		return m_Resume;
	}

	/**
	 * True while preparing, even before the view exists; after that it mirrors
	 * VideoView.isPlaying, and it is false once the view is gone.
	 */
	public boolean	IsPlay() 
	{
		if(m_Preparing == true) {
			return true;
		}
		return m_VideoView != null ? m_VideoView.isPlaying() : false;
	}

	public void	Pause() {

		// A paused or stopped view reports not playing, so a second Pause does nothing; during
		// preparation it still posts.
		if(IsPlay() == false) {
			return;
		}
		
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {

				if(m_VideoView != null) {
					// The position is saved before suspend releases the player, so Resume can seek
					// back to it.
					m_Position= m_VideoView.getCurrentPosition();
					m_VideoView.suspend();
					m_Resume = true;
				}
			}
		});
	}

	public void	Resume() {

		// m_Resume becomes true only after Pause's runnable has run, so a Resume called before
		// that runnable runs returns here.
		if(!m_Resume) {
			return;
		}

		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {

				if(m_VideoView != null) {
					m_VideoView.seekTo(m_Position);
					m_VideoView.resume();
					m_Resume = false;
				}
			}
		});
	}

	/**
	 * Does nothing once the view is gone, such as after completion; otherwise it removes the view
	 * through the activity, stops it and closes the stream.
	 */
	public void	StopPlayback() 
	{
		//動画の再生画面の停止
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {

				if(m_VideoView != null) {

					spActivity.ms_spActivity.RemoveView(m_VideoView);

					m_VideoView.stopPlayback();
					m_VideoView = null;

					m_Container = null;
					
					m_FileDes = null;
					if( m_FileInputStream != null ) {
						try {
							m_FileInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	/**
	 * Same flow as Create() but for a caller-given file. The path is appended directly to the
	 * files directory, so it needs a leading slash, as in "/assets/movie/KaguraOP.mp4".
	 */
	public void Create(final String path)
	{
		m_Preparing = true;
		m_NeedsSource = true;
		m_PreparedCount = 0;
		m_FileInputStream = null;
		m_Resume = false;
		m_Position = 0;
		
		//動画の生成
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {

				//動画の画像の描画
				m_VideoView = new VideoView(spActivity.ms_spActivity);

				m_VideoView.setVideoURI(Uri.parse("android.resource://" + spActivity.ms_spActivity.getPackageName() + "/" + R.raw.ksd));
				
				m_VideoView.setTranslationX(0);
				// Unlike Create(), this view sits 250 pixels lower and uses a translucent surface.
				m_VideoView.setTranslationY(250);
				m_VideoView.setTranslationZ(0.10f);
				
				m_VideoView.setBackgroundColor(0);
								
				m_VideoView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

				//スクリーン上に再生画面を表示
				m_Container = new LinearLayout(spActivity.ms_spActivity);
				m_Container.setBackgroundColor(0xffffffff);

				//Size
				Point disp = new Point();
				spActivity.ms_display.getRealSize(disp);

				if(((1.0 * disp.x / disp.y) > (16.0/9))) {

					m_Container.setClipChildren(false);
					m_Container.setClipToPadding(false);

					int videoWidth =disp.x + 1;
					int videoHeight = videoWidth * 9 / 16;

					FrameLayout.LayoutParams vPram = new FrameLayout.LayoutParams(videoWidth, videoHeight, Gravity.CENTER);
					spActivity.ms_spActivity.addContentView(m_VideoView, vPram);

				} else {

					FrameLayout.LayoutParams vPram = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
					spActivity.ms_spActivity.addContentView(m_VideoView, vPram);
				}


				m_VideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(final MediaPlayer mediaPlayer) {
						//初回の準備完了時にデータソースをファイルへ差し替える
						if(m_NeedsSource) {
							try {

								mediaPlayer.stop();
								mediaPlayer.reset();

								m_FileInputStream = new FileInputStream( new File( spActivity.ms_spActivity.getFilesDir().getPath() + path) );
								mediaPlayer.setDataSource(m_FileInputStream.getFD());
								
								mediaPlayer.setDisplay(m_VideoView.getHolder());
								mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
								mediaPlayer.setScreenOnWhilePlaying(true);
								mediaPlayer.prepareAsync();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								m_Preparing = false;
							}catch (IOException e) {
								e.printStackTrace();
								m_Preparing = false;
							}

							m_NeedsSource = false;
						}

						m_PreparedCount++;
						if(m_PreparedCount >= 2) {
							mediaPlayer.start();

							
							m_Preparing = false;
							// A Pause during preparation still runs because IsPlay is true then;
							// its saved position is applied here once the file starts.
							if(m_Resume == true) {
								mediaPlayer.seekTo(m_Position);
								m_Resume = false;
							}
						}

						// SeekComplete で再生再開
						mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
							@Override
							public void onSeekComplete(MediaPlayer mp) {
								mp.start();
							}
						});
					}
				});


				m_VideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mediaPlayer) {
						// Same cleanup as in Create(); only a completion at the exact duration
						// triggers it.
						if(mediaPlayer.getCurrentPosition() == mediaPlayer.getDuration()){
							//動画が再生を完了した場合

							((ViewGroup) m_VideoView.getParent()).removeView(m_VideoView);
							m_VideoView.stopPlayback();
							m_VideoView = null;

							// The container is never attached, so it has no parent to leave.
							if (m_Container.getParent() != null) ((ViewGroup) m_Container.getParent()).removeView(m_Container);
							m_Container.destroyDrawingCache();
							m_Container = null;

							if( m_FileInputStream != null ) {
								try {
									m_FileInputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					}
				});
			}
		});
	}
}
