/*
 * Form layout variant that centers its content and makes the outer container fill the parent's
 * width at content height.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.widget.RelativeLayout;

import cn.brinelin.msm.view.FaceView;

public class FaceLayoutWidget extends FormLayoutWidget {

	private FaceView faceView;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
		initLayout();
	}

	/**
	 * Must run after super.jsConstructor(), which creates container and contentLayout; both are
	 * used here.
	 */
	private void initLayout() {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.setGravity(Gravity.CENTER);
		container.setLayoutParams(params);
	}

	@Override
	protected void applyExtraProperties(StyleAttributes config) {

	}

	public void setFaceView(FaceView faceView) {
		this.faceView = faceView;
	}

}
