/*
 * Forwards clicks on the container's layout to LinearContainer.performClick, which runs its script
 * action.
 */
package cn.brinelin.msm.ui;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
	final LinearContainer container;

	ContainerClickListener(LinearContainer c) {
		super();
		container = c;
	}

	@Override
	public void onClick(View view) {
		container.performClick();
	}
}
