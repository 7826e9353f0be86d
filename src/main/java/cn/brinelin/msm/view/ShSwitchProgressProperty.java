/*
 * An animation property that lets animators read and write a switch's progress through getProgress
 * and setProgress. It acts on the object passed to get and set, not on the stored switchView
 * field.
 */
package cn.brinelin.msm.view;

class ShSwitchProgressProperty extends com.nineoldandroids.util.Property<ShSwitchView, Float> {
	final ShSwitchView switchView;
	
    ShSwitchProgressProperty(ShSwitchView view, Class<Float> type, String propertyName) {
        super(type, propertyName);
        this.switchView = view;
    }

    @Override
    public void set(ShSwitchView object, Float value) {
        object.setProgress(value);
    }

    @Override
    public Float get(ShSwitchView object) {
        return object.getProgress();
    }
}
