/*
 * Script class Video over the video player view. The onclick property stores and returns the
 * handler unchanged, whatever its type, and the constructor ignores its argument.
 */
package cn.brinelin.msm.javascript;

import cn.brinelin.msm.ui.VideoPlayerView;

public class JsVideo extends VideoPlayerView {

    @Override
    public String getClassName() {
        return "Video";
    }

    public Object jsGet_onclick() {
        return super.getHandler();
    }

    public void jsSet_onclick(Object onclick) {
        super.setHandler(onclick);
    }

    public void jsConstructor(Object object) {
        super.jsConstructor();
    }
}
