/*
 * When an animation ends, calls switchListener with the new value of on, but only when on differs
 * from onAtDown, the state recorded at touch down. A gesture that ends in its starting state fires
 * no callback.
 */
package cn.brinelin.msm.view;

class ShSwitchAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter {
	final ShSwitchView switchView;
	
	ShSwitchAnimatorListener(ShSwitchView view) {
		this.switchView = view;
	}
	
	@Override
	public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
		super.onAnimationEnd(animation);
		
		// 状态发生变化，则触发回调
		if (switchView.switchListener != null && switchView.on != switchView.onAtDown) {
			switchView.switchListener.onSwitchStateChange(switchView.on);
		}
	}
}
