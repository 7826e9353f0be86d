/*
 * Stand-in for the (modified) Vitamio MediaController the app uses. Android's MediaController
 * gives the play/pause button, seek bar and times; this adds listeners told when it shows and
 * hides, and a full-screen switch that hands on to the app's MediaControlImpl.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * The playback controls shown over a video.
 */
public class MediaController extends android.widget.MediaController {

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }

    /**
     * What the full-screen switch asks of the app.
     */
    public interface MediaControlImpl {
        void enterFullScreen();

        void exitFullScreen();
    }

    /**
     * Whether the video is shown full screen (EXPAND) or in its place on the page (SHRINK).
     */
    public enum PageType {
        EXPAND, SHRINK
    }

    private final View container;
    private final boolean fullScreenSwitch;
    private OnShownListener onShownListener;
    private OnHiddenListener onHiddenListener;
    private MediaControlImpl mediaControlImpl;
    private PageType pageType = PageType.SHRINK;

    /**
     * The controls are shown over container; with fullScreenSwitch they hold a full-screen switch
     * too. The first flag is accepted as the callers pass it and not used.
     */
    public MediaController(Context context, boolean flag, View container, boolean fullScreenSwitch) {
        super(context);
        this.container = container;
        this.fullScreenSwitch = fullScreenSwitch;
    }

    public void setOnShownListener(OnShownListener listener) {
        this.onShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        this.onHiddenListener = listener;
    }

    public void setMediaControlImpl(MediaControlImpl impl) {
        this.mediaControlImpl = impl;
    }

    public void setPageType(PageType type) {
        this.pageType = type;
    }

    /**
     * The kind names what the page shows (the app passes "video"); the controls look the same for
     * every kind.
     */
    public void setPageType(PageType type, String kind) {
        setPageType(type);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(container != null ? container : view);
    }

    @Override
    protected View makeControllerView() {
        View bar = super.makeControllerView();
        if (!fullScreenSwitch) {
            return bar;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackground(bar.getBackground());
        bar.setBackground(null);
        row.addView(bar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        ImageButton fullScreen = new ImageButton(getContext());
        fullScreen.setImageResource(android.R.drawable.ic_menu_zoom);
        fullScreen.setBackground(null);
        fullScreen.setOnClickListener(new FullScreenClickListener(this));
        row.addView(fullScreen);
        return row;
    }

    void toggleFullScreen() {
        if (mediaControlImpl == null) {
            return;
        }
        if (pageType == PageType.EXPAND) {
            mediaControlImpl.exitFullScreen();
        } else {
            mediaControlImpl.enterFullScreen();
        }
    }

    @Override
    public void show(int timeout) {
        boolean wasShowing = isShowing();
        super.show(timeout);
        if (!wasShowing && isShowing() && onShownListener != null) {
            onShownListener.onShown();
        }
    }

    @Override
    public void hide() {
        boolean wasShowing = isShowing();
        super.hide();
        if (wasShowing && onHiddenListener != null) {
            onHiddenListener.onHidden();
        }
    }
}
