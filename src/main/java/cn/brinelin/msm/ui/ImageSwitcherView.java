/*
 * Image slider component: a zoomable switcher filling a relative layout, with zoom controls
 * anchored bottom-center. The controls stay hidden until a single tap and are hidden again five
 * seconds later. setImagePaths installs a fresh adapter and loads the first image. Later images
 * download one at a time as the switcher advances, and currentIndex counts how many have loaded.
 * The zoom buttons act on the image in the switcher's current view.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

import cn.brinelin.msm.view.imageswitcher.ImageSwitcherAdapter;
import cn.brinelin.msm.view.imageswitcher.ZoomableImageSwitcher;
import app.diagnostic.ViewStyler;

import java.util.List;

/**
 * Image slider
 *
 */
public class ImageSwitcherView extends UiComponent {

    private RelativeLayout root;

    ZoomableImageSwitcher switcher;
    ZoomControls zoomControls;
    GestureDetector gestureDetector;
    /**
     * -1 until a non-empty list is set. After that it is the index of the next image to download,
     * which equals the number already loaded.
     */
    int currentIndex = -1;
    ImageSwitcherAdapter adapter;
    List<String> imagePaths;
    Context context;

    public ImageSwitcherView(AppUi ap) {
        super(ap);
        context = ap.getActivity().getApplicationContext();

        root = new RelativeLayout(context);

        ViewGroup.LayoutParams fullLp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        root.setLayoutParams(fullLp);

        buildSwitcher();
        buildZoomControls();
    }

    @Override
    public View getView() {
        return root;
    }

    private void buildSwitcher() {
        // 图片切换控件
        switcher = new ImageSwitcherContainer(this, context);
        root.addView(switcher);
    }

    private void buildZoomControls() {
        zoomControls = new ZoomControls(context);
        RelativeLayout.LayoutParams controlsLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        controlsLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        controlsLp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        root.addView(zoomControls, controlsLp);
        zoomControls.setOnZoomInClickListener(new ZoomInClickListener(this));
        zoomControls.setOnZoomOutClickListener(new ZoomOutClickListener(this));

        // Starts hidden; a single tap shows the controls through SingleTapListener.
        zoomControls.hide();

        gestureDetector = new GestureDetector(new SingleTapListener(this));
    }

    /**
     * 重新渲染控件的样式
     *
     * @param attributes ModelData 数据模型，存放所有的样式
     */
    @Override
    protected void applyStyles(StyleAttributes attributes) {
        ViewStyler.applySize(root, attributes);
    }

    public void setImagePaths(List<String> paths) {
        // A new adapter on each call drops the images from any earlier list.
        adapter = new ImageSwitcherAdapter(context, switcher);

        switcher.setAdapter(adapter);
        imagePaths = paths;
        // An empty list starts no download, so the switcher stays empty and currentIndex keeps its
        // previous value.
        if (paths.size() > 0) {
            currentIndex = 0;
            adapter.setLoading(true);
            loadNextImage();
        }
    }

    /**
     * Each call starts a new task, which reads currentIndex when it runs in the background.
     */
    final void loadNextImage() {
        new ImageSwitchTask(this).execute((Void) null);
    }
}
