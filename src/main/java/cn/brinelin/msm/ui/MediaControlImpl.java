/*
 * Switches VideoPlayerView in and out of full screen for the media controller. Entering forces
 * landscape, records on first use where the container sits and its original size, moves the
 * container into the activity's main frame and sizes the video from the display metrics. Exiting
 * forces portrait, resizes the video from the saved size ratio and puts the container back at its
 * saved index. Each move reads the playback position first and seeks back to it afterwards.
 */
package cn.brinelin.msm.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.fingersoft.imag.czyyhbs.R;

import io.vov.vitamio.widget.MediaController;

class MediaControlImpl implements MediaController.MediaControlImpl {
	final VideoPlayerView owner;

	MediaControlImpl(VideoPlayerView owner) {
		this.owner = owner;
	}

	// 进入全屏
	@Override
	public void enterFullScreen() {
		owner.page.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// The configuration field is overwritten directly, so code that reads it, such as
		// onCompletion, sees landscape before any rotation is delivered.
		owner.page.getContext().getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;

		if (owner.mediaController != null) {
			owner.mediaController.setPageType(MediaController.PageType.EXPAND);
		}

		// Parent, index and size are captured only once; later entries reuse them, so they reflect
		// the container as it stood before the first full-screen switch.
		if (owner.firstFullScreen) {
			owner.videoLayoutParams = owner.videoView.getLayoutParams();
			// 找到主屏布局
			owner.mainFrame = (FrameLayout) owner.page.getActivity().findViewById(R.id.main_frame);
			owner.originalParent = (ViewGroup) owner.containerLayout.getParent();
			owner.originalIndex = owner.originalParent.indexOfChild(owner.containerLayout);
			owner.originalWidth = owner.videoLayoutParams.width;
			owner.originalHeight = owner.videoLayoutParams.height;
			owner.firstFullScreen = false;
		}

		// 如果不是全屏，先进行切换
		if (!owner.fullScreen) {
			// The position is read before the container moves and applied afterwards with seekTo,
			// then start resumes playback in the new parent.
			long mPlayingPostion = 0;
			if (owner.videoView != null) {
				mPlayingPostion = owner.videoView.getCurrentPosition();
			}
			owner.originalParent.removeView(owner.containerLayout);
			owner.mainFrame.addView(owner.containerLayout);

			if (owner.videoView != null) {
				owner.videoView.seekTo(mPlayingPostion);
				owner.videoView.start();
			}
		}

		DisplayMetrics metrics = owner.context.getResources().getDisplayMetrics();

		// Width and height are swapped because the metrics may still describe portrait before the
		// rotation takes effect. The ratio passed to setVideoLayout is computed in floating point.
		owner.videoLayoutParams.height = metrics.widthPixels;
		owner.videoLayoutParams.width = metrics.heightPixels;
		owner.videoView.setLayoutParams(owner.videoLayoutParams);
		owner.titleLayout.setVisibility(View.VISIBLE);
		owner.videoView.setVideoLayout(owner.videoLayoutMode, (float) metrics.heightPixels / metrics.widthPixels);

		owner.fullScreen = true;
	}

	// 退出全屏
	@Override
	public void exitFullScreen() {
		owner.page.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		owner.page.getContext().getResources().getConfiguration().orientation = Configuration.ORIENTATION_PORTRAIT;

		if (owner.mediaController != null) {
			owner.mediaController.setPageType(MediaController.PageType.SHRINK);
		}
		DisplayMetrics metrics = owner.context.getResources().getDisplayMetrics();
		int mScreenWidth = metrics.widthPixels;
		int mScreenHeight = metrics.heightPixels;
		float scale = (float) mScreenHeight / mScreenWidth;
		float videoWH = (float) owner.originalWidth / owner.originalHeight;

		// With a 1080x1920 screen, scale is 1.78; for a saved 1080x600 size, videoWH is 1.8, so
		// width becomes (int)(1080*1.8) = 1944 and, since scale < videoWH, height becomes 1080.
		owner.videoLayoutParams.width = scale > videoWH ? mScreenHeight
				: (int) (mScreenWidth * videoWH);
		owner.videoLayoutParams.height = scale < videoWH ? mScreenWidth
				: (int) (mScreenHeight / videoWH);
		owner.videoView.setLayoutParams(owner.videoLayoutParams);

		// The container moves back only while full screen is set, so a second exit does not remove
		// it from the main frame again.
		if (owner.fullScreen) {
			long mPlayingPostion = 0;
			if (owner.videoView != null) {
				mPlayingPostion = owner.videoView.getCurrentPosition();
			}
			owner.mainFrame.removeView(owner.containerLayout);
			owner.originalParent.addView(owner.containerLayout, owner.originalIndex);
			owner.fullScreen = false;

			if (owner.videoView != null) {
				owner.videoView.seekTo(mPlayingPostion);
				owner.videoView.start();
			}
		}
	}
}
