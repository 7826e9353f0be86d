/*
 * Script-driven video player component built on the media library's VideoView. createView inflates
 * the frame and finds its child views; setSource stores the URL, uses its last path segment as the
 * title and attaches listeners. Playback starts from the play button or setAutoplay, and again on
 * completion when looping. Touches go to a gesture detector: vertical drags on the right half
 * change music volume, drags on the left half change window brightness, double taps cycle the
 * layout mode, and lifting the finger schedules the overlay to hide. MediaControlImpl enters full
 * screen; the close button or the end of playback leave it, all through the package-visible fields
 * here.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.diagnostic.DisplayUtils;
import util.StringUtils;
import cn.fingersoft.imag.czyyhbs.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoPlayerView extends ViewComponent implements View.OnClickListener, View.OnTouchListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {

	private View loadingView;
	/**
	 * Set only by setLoop; when true, onCompletion reloads the source and plays again instead of
	 * resetting the view.
	 */
	private boolean loop = false;

	private String videoUrl;

	/**
	 * 控制器
	 */
	MediaController mediaController;

	VideoView videoView;

	/**
	 * 操作背景，控制亮度，音频时使用。
	 */
	private ImageView operationBg;

	/**
	 * 显示音量和亮度百分比的标识
	 */
	private ImageView operationPercent;

	/**
	 * 保存音频管理器，获取当前音量。
	 */
	private AudioManager audioManager;

	/**
	 * 记录系统最大声音
	 */
	private int maxVolume;

	/**
	 * 记录当前音量
	 */
	private int startVolume = -1;

	/**
	 * 记录当前亮度
	 */
	private float startBrightness = -1f;

	/**
	 * 手势监听器
	 */
	GestureDetector gestureDetector;

	/**
	 * 显示的视频标题
	 */
	private TextView titleText;
	private String title;

	/**
	 * 视频标题布局
	 */
	LinearLayout titleLayout;

	/**
	 * 视频窗口容器
	 */
	FrameLayout mainFrame;

	/**
	 * 父容器
	 */
	ViewGroup originalParent;

	// 父对象中的位置
	int originalIndex;

	// 窗口参数
	ViewGroup.LayoutParams videoLayoutParams;

	// 初始的界面宽高，在全屏播放使用
	int originalWidth;
	int originalHeight;

	// 控制视频尺寸的模式
	int videoLayoutMode = 3;
	/**
	 * Root of the inflated layout, returned as the component's view; it is the view moved between
	 * its original parent and the main frame.
	 */
	FrameLayout containerLayout;

	private ImageView playButton;

	private ImageView closeButton;

	/**
	 * Volume/brightness overlay, shown by the adjust methods and hidden by HideOverlayHandler.
	 */
	View volumeBrightnessView;

	/**
	 * Advanced and reset by BufferingUpdateListener; nothing in this class resets it.
	 */
	int bufferPercentCount = 0;
	TextView bufferProgressText;

	// 是否自动显示控制器,默认为false
	private boolean showControls = false;

	/**
	 * Set once the first buffering end is handled, so onInfo creates and shows a controller at
	 * most once.
	 */
	private boolean controlsShown = false;

	// 是否全屏
	boolean fullScreen = false;
	// 是否是第一次全屏
	boolean firstFullScreen = true;

	@SuppressWarnings("deprecation")
	@Override
	protected View createView() {
		this.container.setLayoutParams(new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		containerLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.video_frame, null);
		videoView = (VideoView) containerLayout.findViewById(R.id.video_view);
		// Full-width video area 250dp tall; these params are what MediaControlImpl later saves as
		// the original width and height.
		RelativeLayout.LayoutParams vParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT, DisplayUtils.dipToPx(context, 250));
		vParams.addRule(13);
		videoView.setLayoutParams(vParams);

		playButton = (ImageView) containerLayout.findViewById(R.id.play_btn_2);
		closeButton = (ImageView) containerLayout.findViewById(R.id.video_close);
		titleLayout = (LinearLayout) containerLayout.findViewById(R.id.title_linearLayout);
		volumeBrightnessView = (View) containerLayout.findViewById(R.id.operation_volume_brightness);
		operationBg = (ImageView) containerLayout.findViewById(R.id.operation_bg);
		bufferProgressText = (TextView) containerLayout.findViewById(R.id.bufferprogress);
		operationPercent = (ImageView) containerLayout.findViewById(R.id.operation_percent);

		loadingView = containerLayout.findViewById(R.id.video_loading);
		titleText = (TextView) containerLayout.findViewById(R.id.titleText);

		// 初始化手势控制器
		gestureDetector = new GestureDetector(context, new GestureListener());
		// 初始化音频管理器
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		videoView.setBufferSize(256000);
		return containerLayout;
	}

	@Override
	protected void applyTextStyles(StyleAttributes style) {
	}

	/**
	 * createView must have run and source must be non-null, since titleText and the split are used
	 * directly.
	 */
	public void setSource(String source) {
		videoUrl = source;

		String[] videos = videoUrl.split("/");

		title = videos[videos.length - 1];

		titleText.setText(title);
		bindListeners();
	}

	/**
	 * A controller is created here only if setControls ran first; otherwise onInfo creates one on
	 * the first buffering end.
	 */
	public void bindListeners() {
		playButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		if (showControls) {
			mediaController = new MediaController(context, true, containerLayout, showControls);
		}

		if (mediaController != null) {
			bindMediaController();
		}

		videoView.setOnCompletionListener(this);
		videoView.setOnInfoListener(this);
		videoView.setOnTouchListener(this);

		videoView.setOnPreparedListener(new VideoPreparedListener(VideoPlayerView.this));
		videoView.setOnBufferingUpdateListener(new BufferingUpdateListener(VideoPlayerView.this));
	}

	/**
	 * Gives the video the controller, and the controller the full-screen implementation plus
	 * listeners that keep the title bar in step.
	 */
	public void bindMediaController() {
		videoView.setMediaController(mediaController);
		mediaController.setMediaControlImpl(mediaControlImpl);
		mediaController.setOnHiddenListener(new HiddenListener(VideoPlayerView.this));
		mediaController.setOnShownListener(new ShownListener(VideoPlayerView.this));
	}

	/**
	 * 点击返回或者播放,关闭事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Forces portrait, returns the container to its saved parent and index, keeps the playback
		// position, restores the saved size and hides the title bar.
		case R.id.video_close:
			page.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			page.getContext().getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;

			if (mediaController != null) {
				mediaController.setPageType(MediaController.PageType.SHRINK, "video");
			}
			long mPlayingPostion = 0;
			if (videoView != null) {
				mPlayingPostion = videoView.getCurrentPosition();
			}
			// Both are null until the first full-screen entry, so closing before then leaves the
			// container where it is.
			if (mainFrame != null && originalParent != null) {
				mainFrame.removeView(containerLayout);
				originalParent.addView(containerLayout, originalIndex);
			}

			if (videoView != null) {
				videoView.seekTo(mPlayingPostion);
				videoView.start();
			}

			ViewGroup.LayoutParams videoLayoutParams = videoView.getLayoutParams();

			videoLayoutParams.width = originalWidth;
			videoLayoutParams.height = originalHeight;
			videoView.setLayoutParams(videoLayoutParams);
			titleLayout.setVisibility(View.GONE);

			fullScreen = false;
			break;

		// Clears the completion flag set by onCompletion, then loads the source: http and https
		// URLs go through setVideoURI, and anything else is treated as a file path.
		case R.id.play_btn_2:
			videoView.setCompletion(false);
			playButton.setVisibility(View.GONE);
			if (videoUrl.startsWith("http:") || videoUrl.startsWith("https:")) {
				videoView.setVideoURI(Uri.parse(videoUrl));
			} else {
				videoView.setVideoPath(videoUrl);
			}
			videoView.requestFocus();
			startPlayback();
			break;

		default:
			break;
		}
	}

	// 根据屏幕方向切换全屏标志
	public void applyOrientationFlags(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			page.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			page.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			page.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			page.getActivity().getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (gestureDetector != null) {
				// onSingleTapUp is given the up event, so a tap schedules the overlay hide.
				switch (e.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_UP:
					hideOverlayLater();
					break;
				}
			}
			return super.onSingleTapUp(e);
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (gestureDetector != null) {
				// Cycles 3, 0, 1, 2, 3; the 0 fills the parameter that enterFullScreen fills with
				// a width/height ratio.
				if (videoLayoutMode == 3)
					videoLayoutMode = 0;
				else
					videoLayoutMode++;
				if (videoView != null)
					videoView.setVideoLayout(videoLayoutMode, 0);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

			if (gestureDetector != null) {
				// The start point decides the side and the baseline, so each scroll step measures
				// the whole drag from where it began, not from the previous step; on a 1920 px
				// window, a drag 192 px upward gives 0.1.
				float mOldX = e1.getX();
				float mOldY = e1.getY();
				int y = (int) e2.getRawY();
				Display disp = page.getActivity().getWindowManager().getDefaultDisplay();
				int windowWidth = disp.getWidth();
				int windowHeight = disp.getHeight();

				// A start exactly on the midline changes nothing; upward drags give a positive
				// fraction.
				if (mOldX > windowWidth / 2)
					adjustVolume((mOldY - y) / windowHeight);
				else if (mOldX < windowWidth / 2)
					adjustBrightness((mOldY - y) / windowHeight);
			}
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	/**
	 * 底层视频框架回调接口
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// Pauses only if something is playing and marks buffering so the matching end event
		// resumes.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			if (isVideoPlaying()) {
				buildLayout();
				buffering = true;
				loadingView.setVisibility(View.VISIBLE);
			}
			break;
		// buffering is never cleared, so after the first buffering start every later end event
		// resumes playback and hides the spinner.
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			if (buffering) {
				if (!controlsShown) {
					if (mediaController == null) {
						mediaController = new MediaController(context, true, containerLayout, showControls);
						bindMediaController();
						mediaController.show();
					}
					controlsShown = true;
				}
				startPlayback();
				loadingView.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// Returning true reports every info event as handled.
		return true;
	}

	private void buildLayout() {
		if (videoView != null) {
			videoView.pause();
		}
	}

	private void startPlayback() {
		if (videoView != null)
			videoView.start();
	}

	private boolean isVideoPlaying() {
		return videoView != null && videoView.isPlaying();
	}

	/**
	 * One instance, built with the view, is shared by every controller bound in
	 * bindMediaController.
	 */
	private MediaController.MediaControlImpl mediaControlImpl = new MediaControlImpl(VideoPlayerView.this);

	private boolean buffering;

	/**
	 * 播放完成回调
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		// Looping reloads the source from scratch, using the same http/https-or-path rule as the
		// play button.
		if (loop) {
			if (videoUrl.startsWith("http:") || videoUrl.startsWith("https:")) {
				videoView.setVideoURI(Uri.parse(videoUrl));
			} else {
				videoView.setVideoPath(videoUrl);
			}
			videoView.requestFocus();
			startPlayback();
		} else {

			// Reads the configuration value that MediaControlImpl and the close button overwrite,
			// so a full-screen session counts as landscape even before rotation applies. Full
			// screen is undone as with the close button, without keeping the position, and
			// completion is flagged for the play button to clear.
			if (page.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				videoView.setCompletion(true);
				page.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				page.getContext().getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;

				if (mediaController != null) {
					mediaController.setPageType(MediaController.PageType.SHRINK, "video");
				}

				if (mainFrame != null && originalParent != null) {
					mainFrame.removeView(containerLayout);
					originalParent.addView(containerLayout, originalIndex);
				}

				ViewGroup.LayoutParams videoLayoutParams = videoView.getLayoutParams();
				videoLayoutParams.width = originalWidth;
				videoLayoutParams.height = originalHeight;
				videoView.setLayoutParams(videoLayoutParams);
			}

			// These resets run in either orientation so the play button is offered again.
			fullScreen = false;
			titleLayout.setVisibility(View.GONE);
			playButton.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
		}

	}

	/**
	 * 滑动改变亮度
	 */
	private void adjustBrightness(float percent) {
		if (gestureDetector != null) {
			// A negative start marks a new drag; hideOverlayLater sets it back to -1. A window
			// value of -1 (system default) or anything up to 0.1 starts from 0.1.
			if (startBrightness < 0) {
				startBrightness = page.getActivity().getWindow().getAttributes().screenBrightness;
				if (startBrightness <= 0.1f)
					startBrightness = 0.1f;
				operationBg.setImageResource(R.drawable.video_brightness_bg);
				volumeBrightnessView.setVisibility(View.VISIBLE);
			}
			WindowManager.LayoutParams lpa = page.getActivity().getWindow().getAttributes();
			// Clamped to 0.01..1: a start of 0.5 plus 0.7 gives 1.2, stored as 1.0. The bar width
			// is then the full bar's width times this value.
			lpa.screenBrightness = startBrightness + percent;
			if (lpa.screenBrightness < 0.01f)
				lpa.screenBrightness = 0.01f;
			else if (lpa.screenBrightness > 1.0f)
				lpa.screenBrightness = 1.0f;
			page.getActivity().getWindow().setAttributes(lpa);

			ViewGroup.LayoutParams l = operationPercent.getLayoutParams();
			@SuppressWarnings("deprecation")
			int width = containerLayout.findViewById(R.id.operation_full).getLayoutParams().width;
			l.width = (int) (width * lpa.screenBrightness);
			operationPercent.setLayoutParams(l);
		}
	}

	/**
	 * 滑动改变音量大小
	 */
	private void adjustVolume(float percent) {
		if (gestureDetector != null) {
			// -1 marks a new drag, as with brightness.
			if (startVolume == -1) {
				startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				if (startVolume < 0)
					startVolume = 0;
				operationBg.setImageResource(R.drawable.video_volumn_bg);
				volumeBrightnessView.setVisibility(View.VISIBLE);
			}

			// With maxVolume 15, a start of 5 and a fraction of 0.3, index is (int)4.5 + 5 = 9; it
			// is then clamped to 0..maxVolume. No flags are passed, so no system volume panel is
			// requested.
			int index = (int) (percent * maxVolume) + startVolume;

			if (index > maxVolume) {
				index = maxVolume;
			} else if (index < 0) {
				index = 0;
			}

			// 变更声音
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);

			// 变更进度条
			@SuppressWarnings("deprecation")
			int width = containerLayout.findViewById(R.id.operation_full).getLayoutParams().width;
			ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) this.operationPercent.getLayoutParams();

			// Integer math: a 200 px bar at index 9 of 15 gives 1800 / 15 = 120 px.
			params.width = (int) (width * index / maxVolume);
			operationPercent.setLayoutParams(params);
		}
	}

	/**
	 * Handler is created when the component is constructed, on that thread's looper, so
	 * construction must happen on a thread that has one.
	 */
	private Handler hideHandler = new HideOverlayHandler(VideoPlayerView.this);

	/**
	 * 手势结束后隐藏进度条
	 */
	private void hideOverlayLater() {
		// Resetting the start values makes the next drag re-read volume and brightness; removing
		// pending messages means only the latest gesture's 500 ms timer hides the overlay.
		if (gestureDetector != null) {
			startVolume = -1;
			startBrightness = -1;
			hideHandler.removeMessages(0);
			hideHandler.sendEmptyMessageDelayed(0, 500);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// A consumed gesture returns true; otherwise an up event still schedules the hide, and
		// false leaves the touch to the video view.
		if (gestureDetector != null) {
			if (gestureDetector.onTouchEvent(event))
				return true;

			// 处理手势结束
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				hideOverlayLater();
				break;
			}
		}
		return false;
	}

	/**
	 * Only "autoplay" or "true" start playback at once; videoUrl must already be set by setSource.
	 * Unlike the play button, this does not clear the completion flag.
	 */
	public void setAutoplay(String auto) {
		if (StringUtils.isNotEmpty(auto)) {
			if (auto.equals("autoplay") || auto.equals("true")) {
				playButton.setVisibility(View.GONE);

				if (videoUrl.startsWith("http:") || videoUrl.startsWith("https:")) {
					videoView.setVideoURI(Uri.parse(videoUrl));
				} else {
					videoView.setVideoPath(videoUrl);
				}
				videoView.requestFocus();
				startPlayback();
			}
		}
	}

	/**
	 * Accepts "controls" or "true"; other values leave the flag as is, so it cannot be switched
	 * off. bindListeners reads it, so it must be set before setSource to create a controller
	 * there.
	 */
	public void setControls(String controls) {
		if (StringUtils.isNotEmpty(controls)) {
			if (controls.equals("controls") || controls.equals("true")) {
				showControls = true;
			}
		}
	}

	/**
	 * Same matching rule as setControls; returns the resulting loop flag.
	 */
	public boolean setLoop(String loop) {
		if (StringUtils.isNotEmpty(loop)) {
			if (loop.equals("loop") || loop.equals("true")) {
				this.loop = true;
			}
		}
		return this.loop;
	}
}
