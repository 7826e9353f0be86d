/*
 * An animation property that lets animators read and write a switch's thumb progress through
 * getThumbProgress and setThumbProgress. Calls act on the object passed in, not on the stored
 * switchView field.
 */
package cn.brinelin.msm.view;

class ShSwitchThumbProperty extends com.nineoldandroids.util.Property<ShSwitchView, Float> {
	final ShSwitchView switchView;
    
	ShSwitchThumbProperty(ShSwitchView view, Class<Float> type, String propertyName) {
        super(type, propertyName);
        this.switchView = view;
    }

    @Override
    public void set(ShSwitchView object, Float value) {
        object.setThumbProgress(value);
    }

    @Override
    public Float get(ShSwitchView object) {
        return object.getThumbProgress();
    }
}
