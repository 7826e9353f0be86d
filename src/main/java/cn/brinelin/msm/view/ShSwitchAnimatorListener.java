package cn.brinelin.msm.view;

class ShSwitchAnimatorListener extends at.b_2 {
	final ShSwitchView switchView;
	
	ShSwitchAnimatorListener(ShSwitchView view) {
		this.switchView = view;
	}
	
	@Override
	public void a(at.a_2 animation) {
		super.a(animation);
		
		// 状态发生变化，则触发回调
		if (switchView.switchListener != null && switchView.on != switchView.onAtDown) {
			switchView.switchListener.onSwitchStateChange(switchView.on);
		}
	}
}
