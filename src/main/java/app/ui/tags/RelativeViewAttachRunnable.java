package app.ui.tags;

import cn.brinelin.msm.ui.ViewComponent;

/**
 * Attaches a relative view to its target once the page host has set its content view.
 */
class RelativeViewAttachRunnable implements Runnable {
	final ViewComponent component;

	RelativeViewAttachRunnable(ViewComponent component) {
		this.component = component;
	}

	@Override
	public void run() {
		component.attachTarget();
	}
}
