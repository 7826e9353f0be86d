package cn.brinelin.msm.view;

/**
 * Animatable property that reads and writes the switch's overall progress as a Float.
 */
class ShSwitchProgressProperty extends au.c_2<ShSwitchView, Float> {
	final ShSwitchView switchView;
	
    ShSwitchProgressProperty(ShSwitchView view, Class<Float> type, String propertyName) {
        super(type, propertyName);
        this.switchView = view;
    }

    @Override
    public void a(ShSwitchView object, Float value) {
        object.setProgress(value);
    }

    @Override
    public Float a(ShSwitchView object) {
        return object.getProgress();
    }
}
