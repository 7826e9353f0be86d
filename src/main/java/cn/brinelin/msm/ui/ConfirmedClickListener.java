package cn.brinelin.msm.ui;

import android.content.DialogInterface;

class ConfirmedClickListener implements DialogInterface.OnClickListener {
	final UiComponent owner;
	final Object handler;
	final String href;
	final String target;
	final String animation;

	ConfirmedClickListener(UiComponent owner, Object handler, String href, String target, String animation) {
		this.owner = owner;
		this.handler = handler;
		this.href = href;
		this.target = target;
		this.animation = animation;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClickActions.run(owner, handler, href, target, animation);
	}
}
