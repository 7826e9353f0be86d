/*
 * Animation box component: a vertical layout with an image area on top and a row holding a play
 * toggle and an "n/total" counter below it. setImagePaths stores the URLs and, for a non-empty
 * list, adds a spinner and starts FrameLoadTask, which downloads the frames, removes the spinner
 * and installs the finished AnimationDrawable in imageView. FramePlayToggleListener then starts
 * and stops that drawable and rewrites the counter. The task and the listener work directly on the
 * package-visible fields here.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.fingersoft.imag.czyyhbs.R;
import app.diagnostic.ViewStyler;
import util.StringUtils;

import java.util.List;

/**
 * 动画播放框
 */
public class ImageFramesView extends UiComponent {

    private LinearLayout root;
    RelativeLayout container;
    ImageView imageView;
    TextView counterView;
    /**
     * Null until a load finishes; the toggle listener ignores taps while it is null.
     */
    AnimationDrawable animation;
    /**
     * Frame URLs, resolved against the page base URL when they are downloaded.
     */
    List<String> imagePaths;
    /**
     * Milliseconds each frame stays on screen; one second unless setFrameDelay changes it.
     */
    int frameDelay = 1000;
    /**
     * Number of requested paths, not the number of frames that loaded.
     */
    int frameCount;
    /**
     * Application context, used to build every child view.
     */
    Context context;

    public ImageFramesView(AppUi ap) {
        super(ap);

        context = ap.getActivity().getApplicationContext();

        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        android.widget.LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        root.setLayoutParams(fullParams);

        buildImageView();
        buildPlayButton();

    }

    private void buildImageView() {
        container = new RelativeLayout(context);

        imageView = new ImageView(context);

        RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        imageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setLayoutParams(imageLp);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(imageView);
        // Weight 1 with wrap-content height lets the image area take the vertical space the play
        // row leaves.
        root.addView(container, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void buildPlayButton() {
        RelativeLayout playFrame = new RelativeLayout(context);
        RelativeLayout.LayoutParams playLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        playFrame.setLayoutParams(playLp);

        ToggleButton playButton = new ToggleButton(context);
        playButton.setId(4146);
        playButton.setTextOn("");
        playButton.setTextOff("");
        playButton.setBackgroundResource(R.drawable.btn_play);
        // Set before the listener is attached, so no callback fires. Checked means paused, so the
        // first tap starts playback.
        playButton.setChecked(true);

        // 32 by 32 is in pixels, not density-independent units.
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(32, 32);
        btnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButton.setLayoutParams(btnParams);

        playButton.setOnCheckedChangeListener(new FramePlayToggleListener(this));

        playFrame.addView(playButton);

        counterView = new TextView(context);

        RelativeLayout.LayoutParams counterLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        counterLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        counterLp.addRule(RelativeLayout.CENTER_VERTICAL);
        counterView.setLayoutParams(counterLp);
        playFrame.addView(counterView);
        root.addView(playFrame);
    }

    @Override
    public View getView() {
        return this.root;
    }

    /**
     * 重新渲染控件的样式
     *
     * @param attributes ModelData 数据模型，存放所有的样式
     */
    @Override
    protected void applyStyles(StyleAttributes attributes) {
        ViewStyler.applySize(root, attributes);
        ViewStyler.applyBackground(root, attributes);
        ViewStyler.applyPadding(root, attributes);
    }

    /**
     * An empty list sets frameCount to 0 and starts nothing. Each non-empty call starts a new load
     * task.
     */
    public void setImagePaths(List<String> paths) {
        imagePaths = paths;
        frameCount = paths.size();

        if (frameCount > 0) {
            loadFrames();
        }
    }

    /**
     * Non-numeric strings keep the previous delay. The delay is read when frames are added after
     * loading, so it must be set before the load finishes to apply.
     */
    public void setFrameDelay(String delay) {
        if (StringUtils.isNumeric(delay)) {
            try {
                frameDelay = Integer.valueOf(delay);
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
    }

    /**
     * The spinner goes into the same container as the image, and the task removes it when it
     * finishes.
     */
    private void loadFrames() {
        // 显示进度
        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyle);
        android.widget.RelativeLayout.LayoutParams loaderLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loaderLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(loaderLp);

        container.addView(progressBar);

        new FrameLoadTask(this, progressBar).execute((Void) null);
    }
}
