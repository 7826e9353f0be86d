/*
 * When the normal-style popup closes, plays a half-second animation on the popup's dismiss image
 * if one has been set.
 */
package cn.brinelin.msm.ui;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import app.diagnostic.WidgetUtil;

class NormalDismissListener implements PopupWindow.OnDismissListener{
	
	NormalDismissListener(PopupView popup){
		this.popup = popup;
	}
	final PopupView popup;
	
	@Override
	public void onDismiss() {
		ImageView dismissImage = popup.getDismissImage();
		if (dismissImage != null) {
			Animation animation = WidgetUtil.createCustomAnimation(
					Animation.RELATIVE_TO_SELF,
					0,
					0,
					popup.getDismissImage(),
					Animation.ABSOLUTE,
					100,
					0,
					0);
			animation.setDuration(500);
			// Fill-after keeps the image at its final animated position instead of snapping it
			// back.
			animation.setFillAfter(true);
			dismissImage.startAnimation(animation);
		}
	}
	
}
