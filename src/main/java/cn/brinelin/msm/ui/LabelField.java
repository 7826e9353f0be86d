/*
 * Holds a label string and an arbitrary tag; it builds no view, reports no class name and ignores
 * styles.
 */
package cn.brinelin.msm.ui;

import android.view.View;

public class LabelField extends UiComponent {

	private String label;
	private Object tag;

	@Override
	public void jsConstructor() {
		super.jsConstructor();
	}

	@Override
	public String getClassName() {
		return null;
	}

	@Override
	public View getView() {
		return null;
	}

	@Override
	protected void applyStyles(StyleAttributes style) {
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}

	public void setTag(Object tag) {

		this.tag = tag;
	}

	public Object getTag() {

		return this.tag;
	}

}
