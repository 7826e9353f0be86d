/*
 * A small floating button view placed directly in the WindowManager, using layout parameters
 * shared through MSMApplication. Touches on the inflated button go to FloatTouchListener and into
 * a GestureDetector driven by FloatGestureListener. These helpers share the raw, offset and move
 * coordinates held here, and updatePosition turns them into a new window position.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.fingersoft.imag.czyyhbs.R;

public class FloatView extends LinearLayout {

    /** Height of the status bar in pixels, recorded by the page host. */
    public static int TOOL_BAR_HIGH;

    private WindowManager windowManager = (WindowManager) this.getContext()
            .getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    private WindowManager.LayoutParams layoutParams = ((MSMApplication) this.getContext()
            .getApplicationContext()).getFloatLayoutParams();
    private GestureDetector gestureDetector;
    Button extButton;
    OnClickListener clickListener;
    protected float offsetX;
    protected float offsetY;
    protected float rawX;
    protected float rawY;
    protected float moveX;
    protected float moveY;
    long touchTime;

    OnTouchListener touchListener = new FloatTouchListener(this);
    GestureDetector.OnGestureListener gestureListener = new FloatGestureListener(this);
    protected float downX;
    protected float downY;

    Handler handler = new FloatHandler(this);
    float lastY;
    float lastX;
    OnClickListener floatClickListener = new FloatClickListener(this);

    public FloatView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        View layout = View.inflate(context, R.layout.float_layout_main, null);

        extButton = (Button) layout.findViewById(R.id.id_btn_ext);
        extButton.setOnTouchListener(touchListener);

        addView(layout);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    /**
     * 更新视图窗口位置。
     */
    final void updatePosition() {
        // The offset keeps the grab point under the finger. For example, rawX 300 and offsetX 40
        // place the window's x at 260. The view must already be attached to windowManager, or
        // updateViewLayout throws IllegalArgumentException.
        layoutParams.x = (int) (rawX - offsetX);
        layoutParams.y = (int) (rawY - offsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

}
