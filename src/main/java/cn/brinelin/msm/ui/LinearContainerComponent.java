/*
 * Vertical linear container whose children are laid out top to bottom. Each child's view is added
 * as it arrives through the child callback.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 线性布局
 *
 */
public class LinearContainerComponent extends UiComponent implements ChildListener {

    private LinearLayout container;

    public LinearContainerComponent(AppUi page) {
        super(page);
        container = new LinearLayout(context);
        // Content starts at the left and is centred on the other axis.
        container.setGravity(Gravity.LEFT|Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    public View getView() {
        return container;
    }

    @Override
    protected void applyStyles(StyleAttributes properties) {

    }

    @Override
    public void onChildAdded(UiComponent component) {
        // A null component, or one without a view, is skipped and does not get this container as
        // its parent.
        if(component == null)
            return;
        View elem = component.getView();
        if(elem != null) {
            // The parent link is set before the view is attached, so the child already knows its
            // container when it joins the layout.
            component.setParent(this);
            container.addView(elem);
        }
    }


}
