/*
 * Full-screen video player built on Vitamio's VideoView. onCreate checks the Vitamio libraries,
 * reads "title" and "path" from the intent and calls setupPlayer. setupPlayer binds the views,
 * wires the controller and listeners, and starts playback. During playback, buffering events pause
 * and resume the video, and completion or the close button finishes the activity. A double tap
 * toggles the video layout, and vertical drags change volume on the right half and brightness on
 * the left. Gesture start values are latched on the first scroll and cleared when the finger
 * lifts.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.fingersoft.imag.czyyhbs.R;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VideoActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
			    private String path;
			    private String title;
			    private VideoView videoView;
			    private View playButton;
			    private AudioManager audioManager;
			    private View loadingView;
			    private View innerContainer;
			    GestureDetector gestureDetector;
			    /**
			     * maxVolume is read from the music stream in setupPlayer. startVolume is -1 when
			     * no volume drag is active; otherwise it holds the level at the start of the drag.
			     */
			    private int maxVolume, startVolume = -1;
			    /**
			     * Window brightness at the start of a brightness drag, or -1 when no such drag is
			     * active.
			     */
			    private float startBrightness = -1f;
			    /**
			     * Layout mode passed to setVideoLayout. Double tap and rotation switch it between
			     * 5 and 2.
			     */
			    private int videoLayoutMode = 1;
			    private TextView titleText;
			    private ImageView closeButton;
			    LinearLayout titleLayout;
			    private MediaController.MediaControlImpl mediaControlImpl = new OrientationListener(
			    		this);
			    /**
			     * Overlay shown during volume or brightness drags. operationBg picks its icon, and
			     * operationPercent's width shows the current level.
			     */
			    View operationOverlay;
			    private ImageView operationBg;
			    private ImageView operationPercent;
			    
			    /**
			     * 缓冲时，显示的缓冲百分比
			     */
			    TextView bufferProgressText;
			    /**
			     * Set when buffering paused a playing video, so that the end of buffering restarts
			     * it. Nothing in this class sets it back to false.
			     */
			    private boolean resumeAfterBuffer;
			    MediaController mediaController;
			    private MediaController.OnHiddenListener hiddenListener=new HideControllerListener(this);;
			    private MediaController.OnShownListener shownListener=new ShowControllerListener(this);
			    
			    /**
			     * Receives message 0 with a 500 ms delay from resetGestureState after each finger
			     * lift.
			     */
			    private Handler hideHandler = new ProgressHideHandler(this);
			    
			    /**
			     * Sets window brightness to the drag's start value plus delta, where delta is the
			     * vertical drag as a fraction of screen height. The first call of a drag latches
			     * the start value and shows the overlay; the start is raised to at least 0.1,
			     * since a negative value means the system default. The result is clamped to
			     * 0.01..1.0 and the bar is scaled to match. Example: start 0.5 plus a
			     * quarter-screen drag up gives 0.75, and a bar 75% of the full width.
			     */
			    private void adjustBrightness(float delta) {
			        if (this.gestureDetector != null) {
			            if (this.startBrightness < 0.0F) {
			                this.startBrightness = getWindow().getAttributes().screenBrightness;
			                if (this.startBrightness <= 0.1F)
			                    this.startBrightness = 0.1F;
			                this.operationBg.setImageResource(R.drawable.video_brightness_bg);
			                this.operationOverlay.setVisibility(View.VISIBLE);
			            }
			            WindowManager.LayoutParams windowParams = getWindow().getAttributes();
			            windowParams.screenBrightness = (delta + this.startBrightness);
			            if (windowParams.screenBrightness < 0.01F)
			                windowParams.screenBrightness = 0.01F;
			            else if (windowParams.screenBrightness > 1.0F)
			                windowParams.screenBrightness = 1.0F;
			            getWindow().setAttributes(windowParams);
			            ViewGroup.LayoutParams percentParams = this.operationPercent
			                    .getLayoutParams();
			            View fullView = findViewById(R.id.operation_full_full);
			            // The full bar must have a fixed pixel width in its layout params for this
			            // scaling to work.
			            percentParams.width = (int) (fullView
			                    .getLayoutParams().width * windowParams.screenBrightness);
			            this.operationPercent.setLayoutParams(percentParams);
			        }
			    }
			    
			    /**
			     * Moves the music stream (stream 3) from its level at drag start by progress times
			     * maxVolume steps, clamped to 0..maxVolume. The percent bar is sized to
			     * volume/maxVolume of the full bar.
			     */
			    private void adjustVolume(float progress) {
			        if (this.gestureDetector != null) {
			            if (this.startVolume == -1) {
			                this.startVolume = this.audioManager.getStreamVolume(3);
			                if (this.startVolume < 0)
			                    this.startVolume = 0;
			                this.operationBg.setImageResource(R.drawable.video_volumn_bg);
			                this.operationOverlay.setVisibility(View.VISIBLE);
			            }
			            // The cast truncates toward zero. Example: maxVolume 15, start 5 and
			            // progress 0.3 give (int)4.5 + 5 = 9, and drags worth less than one step
			            // change nothing.
			            int volume = (int) (progress * this.maxVolume) + this.startVolume;
			            if (volume > this.maxVolume)
			                volume = this.maxVolume;
			            else if (volume < 0)
			                volume = 0;
			            // Flag 0 sets the level without showing the system volume UI.
			            this.audioManager.setStreamVolume(3, volume, 0);
			            ViewGroup.LayoutParams percentParams = this.operationPercent.getLayoutParams();
			            View fullView = findViewById(R.id.operation_full_full);
			            // Multiplying before dividing keeps integer precision. Example: full width
			            // 300, volume 9 and max 15 give 180.
			            percentParams.width = (fullView.getLayoutParams().width * volume / this.maxVolume);
			            this.operationPercent.setLayoutParams(percentParams);
			        }
			    }
			    
			    private boolean isVideoPlaying() {
			        if ((this.videoView != null) && (this.videoView.isPlaying()))
			            return true;
			        return false;
			    }
			    
			    private void pausePlayback() {
			        if (this.videoView != null)
			            this.videoView.pause();
			    }
			    
			    /**
			     * Needs the layout set and path already read from the intent. path must be
			     * non-null, because startsWith is called on it.
			     */
			    private void setupPlayer() {
			        this.videoView = ((VideoView) findViewById(R.id.video_view_full));
			        this.operationOverlay = findViewById(R.id.operation_volume_brightness_full);
			        this.operationBg = ((ImageView) findViewById(R.id.operation_bg_full));
			        this.operationPercent = ((ImageView) findViewById(R.id.operation_percent_full));
			        this.loadingView = findViewById(R.id.video_loading_full);
			        this.closeButton = ((ImageView) findViewById(R.id.video_close_full));
			        this.innerContainer = findViewById(R.id.video_inner_container_full);
			        this.playButton = findViewById(R.id.play_btn_2_full);
			        this.titleText = ((TextView) findViewById(R.id.titleText_full));
			        this.titleLayout = ((LinearLayout) findViewById(R.id.title_linearLayout_full));
			        this.bufferProgressText = ((TextView) findViewById(R.id.bufferprogress_full));
			        this.mediaController = new MediaController(this,true,innerContainer,true);
			        this.videoView.setMediaController(mediaController);
			        this.videoView.setBufferSize(512000);
			        this.closeButton.setOnClickListener(this);
			        this.playButton.setOnClickListener(this);
			        // The play button starts hidden because playback begins immediately below.
			        this.playButton.setVisibility(View.GONE);
			        this.closeButton.setVisibility(View.VISIBLE);
			        this.videoView.setOnCompletionListener(this);
			        this.videoView.setOnInfoListener(this);
			        this.videoView.setBufferSize(512000);
			        this.audioManager = ((AudioManager) getSystemService("audio"));
			        this.maxVolume = this.audioManager.getStreamMaxVolume(3);
			        this.titleText.setText(this.title);
			        this.mediaController.setOnHiddenListener(this.hiddenListener);
			        this.mediaController.setOnShownListener(this.shownListener);
			        this.mediaController.setMediaControlImpl(this.mediaControlImpl);
			        this.videoView.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
			        // Creating the detector turns on volume, brightness and double-tap handling,
			        // since every gesture path checks it for null.
			        this.gestureDetector = new GestureDetector(this, new GestureListener());
			        // 启动
			        if (path.startsWith("http:")) {
			            this.videoView.setVideoURI(Uri.parse(path));
			        } else {
			        	videoView.setVideoPath(path);
			        }
			        this.videoView.requestFocus();
			        startPlayback();
			    }
			    
			    private void startPlayback() {
			        if (this.videoView != null)
			            this.videoView.start();
			    }
			    
			    /**
			     * Shows the loading view while buffering. If the video was playing when buffering
			     * began, it is paused and flagged so the end of buffering resumes it. Returning
			     * true marks every info event as handled.
			     */
			    @Override
			    public boolean onInfo(MediaPlayer mp, int what, int extra) {
			        switch (what) {
			            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			                if (isVideoPlaying()) {
			                    pausePlayback();
			                    resumeAfterBuffer = true;
			                }
			                loadingView.setVisibility(View.VISIBLE);
			                break;
			            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			                if (resumeAfterBuffer) {
			                    startPlayback();
			                }
			                loadingView.setVisibility(View.GONE);
			                break;
			            default:
			                break;
			        }
			        return true;
			    }
			
			    /**
			     * When playback ends, the player is stopped and the screen closes; there is no
			     * replay.
			     */
			    @Override
			    public void onCompletion(MediaPlayer mp) {
			        if (this.videoView != null)
			            this.videoView.stopPlayback();
			        finish();
			    }
			
			    /**
			     * Called on finger lift. It clears the latched start values so the next drag
			     * starts from the current levels. It also replaces any pending message 0 with a
			     * new one 500 ms out, so rapid touches keep postponing it.
			     */
			    private void resetGestureState() {
			        if (this.gestureDetector != null) {
			            this.startVolume = -1;
			            this.startBrightness = -1.0F;
			            this.hideHandler.removeMessages(0);
			            this.hideHandler.sendEmptyMessageDelayed(0, 500L);
			        }
			    }
		
			/**
			 * Everything after the Vitamio check runs only when the check returns true. Otherwise
			 * no layout is set and videoView stays null, which the null checks in the lifecycle
			 * methods handle.
			 */
			@Override
			protected void onCreate(Bundle savedInstanceState) {
				super.onCreate(savedInstanceState);
				if (io.vov.vitamio.LibsChecker.checkVitamioLibs(this)) {
					// FLAG_FORCE_NOT_FULLSCREEN overrides FLAG_FULLSCREEN, so it is cleared before
					// fullscreen is set.
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
					setContentView(R.layout.videoactivity_main);
					Intent intent = getIntent();
					// Without a "path" extra, path stays null and setupPlayer throws
					// NullPointerException at startsWith.
					if (intent != null) {
						this.title = intent.getStringExtra("title");
						this.path = intent.getStringExtra("path");
					}
					setupPlayer();
				}
			}
			
			/**
			 * Close stops playback and finishes the activity. The play button hides itself, shows
			 * the title and controller, creates the gesture detector if it is missing, and then
			 * reloads and starts the same path.
			 */
			@Override
		    public void onClick(View v) {
				switch (v.getId()){
					case R.id.video_close_full : {
		            	Log.d("JsHttp", "back");
		                if (this.videoView != null) {
		                    this.videoView.stopPlayback();
		                }
		                finish();
		                break;
					}
			    	case R.id.play_btn_2_full:
			    		this.playButton.setVisibility(View.GONE);
			    		this.titleLayout.setVisibility(View.VISIBLE);
						this.mediaController.show();
			    		if (this.gestureDetector == null) {
			    			gestureDetector = new GestureDetector(this,new GestureListener());
			    		}
			    		if (path.startsWith("http:")) {
			                videoView.setVideoURI(Uri.parse(path));
			            } else {
			            	videoView.setVideoPath(path);
			            }
			            
			            this.videoView.requestFocus();
			            startPlayback();
			    		break;
			    	default:
			    		break;
		    	}
			}
			/**
			 * Android calls this only for configuration changes the activity declares it handles
			 * itself. The innerContainer guard makes it do nothing before setupPlayer. Landscape
			 * (2) uses mode 2 and fullscreen; portrait (1) uses mode 5 and forces the status bar
			 * back.
			 */
			@Override
		    public void onConfigurationChanged(Configuration newConfig) {
		        super.onConfigurationChanged(newConfig);
		        if (innerContainer != null) {
		            if (getResources().getConfiguration().orientation == 0x2) {
		            	this.videoLayoutMode = 2;
			    		if (this.videoView != null) {
			    			videoView.setVideoLayout(this.videoLayoutMode, 0.0f);
			    		}
		                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		            } else if (getResources().getConfiguration().orientation == 0x1) {
		            	this.videoLayoutMode = 5;
			    		if (this.videoView != null) {
			    			videoView.setVideoLayout(this.videoLayoutMode, 0.0f);
			    		}
		                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
		                        WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		            }
		        }
		    }
		
			/**
			 * videoView is null when the Vitamio check failed, so each lifecycle method checks it
			 * first.
			 */
			protected void onResume() {
				super.onResume();
				if (this.videoView != null)
					this.videoView.resume();
			}
			
			protected void onPause() {
				super.onPause();
				if (this.videoView != null)
					this.videoView.pause();
			}
			
			/**
			 * Stopping here ends playback even when the activity closes without going through
			 * close or completion.
			 */
			protected void onDestroy() {
				super.onDestroy();
				if (this.videoView != null)
					this.videoView.stopPlayback();
			}
			/**
			 * The detector sees each event first, and if it consumes the event nothing else runs.
			 * Otherwise ACTION_UP resets the gesture state; the 0xFF mask removes the pointer
			 * index bits from the action.
			 */
			@Override
			public boolean onTouchEvent(MotionEvent event) {
			    if (this.gestureDetector != null) {
			        if (this.gestureDetector.onTouchEvent(event))
			            return true;
			        switch (0xFF &event.getAction()) {
				        case MotionEvent.ACTION_UP:
				            resetGestureState();
				            break;
			        }
			    }
			    return super.onTouchEvent(event);
			}
			
			/**
			 * Gesture callbacks, each of which does nothing while gestureDetector is null.
			 */
			private class GestureListener extends GestureDetector.SimpleOnGestureListener {
			
			    /**
			     * Toggles between modes 5 and 2. Any other current mode, such as the initial 1,
			     * becomes 5.
			     */
			    @Override
			    public boolean onDoubleTap(MotionEvent event) {
			        if (gestureDetector != null) {
			            if (videoLayoutMode == 5) {
			                videoLayoutMode = 2;
			            } else {
			                videoLayoutMode = 5;
			            }
			            if (videoView != null) {
			                videoView.setVideoLayout(videoLayoutMode, 0.0F);
			            }
			        }
			        return true;
			    }
			
			    /**
			     * 音量与亮度的调整
			     */
			    @Override
			    public boolean onScroll(MotionEvent start, MotionEvent current, float distanceX,
			            float distanceY) {
					// Progress is the distance from the touch-down Y to the current raw Y as a
					// fraction of screen height, positive when dragging up. Example: down at 800,
					// now at 560, height 1200 gives 0.2. It is always measured from the drag
					// start, which is why the adjust methods add it to a latched start value.
					if (gestureDetector != null) {
						float startX = start.getX();
						float startY = start.getY();
						int rawY = (int) current.getRawY();
						Display display = getWindowManager().getDefaultDisplay();
						int width = display.getWidth();
						int height = display.getHeight();
						// The right half controls volume and the left half brightness. Because
						// width is halved with integer division, a touch exactly on width/2 does
						// neither.
						if (startX > width / 2) {
							adjustVolume((startY - rawY) / height);
						} else if (startX < width / 2) {
							adjustBrightness((startY - rawY) / height);
						}
					}
			        return super.onScroll(start, current, distanceX, distanceY);
			    }
			}
}
