/*
 * An animation property that lets animators read and write a switch's track progress through
 * getTrackProgress and setTrackProgress. Calls act on the object passed in, not on the stored
 * switchView field.
 */
package cn.brinelin.msm.view;

class ShSwitchTrackProperty extends com.nineoldandroids.util.Property<ShSwitchView, Float> {
	final ShSwitchView switchView;
	
    ShSwitchTrackProperty(ShSwitchView view, Class<Float> type, String propertyName) {
        super(type, propertyName);
        this.switchView = view;
    }

    @Override
    public void set(ShSwitchView object, Float value) {
        object.setTrackProgress(value);
    }

    @Override
    public Float get(ShSwitchView object) {
        return object.getTrackProgress();
    }
}
