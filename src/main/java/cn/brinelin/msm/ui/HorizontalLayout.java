/*
 * Widget that lays its children out in a single horizontal LinearLayout. Before adding a displayed
 * child, it applies the row's own style defaults to it.
 */
package cn.brinelin.msm.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import app.diagnostic.ViewStyler;

public class HorizontalLayout extends BaseWidget {
	 
	private LinearLayout layout;
	private String label;
	private ScriptContext callback;

	@Override
	public View getView() {
		return layout;
	}
    
	@Override
	protected void applyStyles(StyleAttributes style) {
		ViewStyler.applyBackground(layout, style);
		ViewStyler.applyViewStyle(layout, style);
		ViewStyler.applyAlignment(layout, style);
		ViewStyler.applyPadding(layout, style);
	}
	/**
	 * Children start left-aligned and flow left to right.
	 */
	private void createLayout() {
	    layout = new LinearLayout(context);
	    layout.setGravity(Gravity.LEFT);
	    layout.setOrientation(LinearLayout.HORIZONTAL);  
	}
	
	@Override
	public void jsConstructor() {
  	    super.jsConstructor();
  	    createLayout();
	}
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	@Override
	public void addComponent(UiComponent widget) {  
	    if (widget != null) {  
	    	// Children with display "none" or "hidden" are still added but keep their own styles.
	    	String display = widget.getStyle("display");
	    	if ((!"none".equals(display)) && (!"hidden".equals(display))){
		    	// Text children get white, 18, left-aligned text, overriding any values they
		    	// already had.
		    	if(widget instanceof HtmlTextView ){
			    	widget.setStyle("color", "white");
			    	widget.setStyle("font-size", "18");
			    	widget.setStyle("text-align", "left");
				 }
		    	// Every displayed child gets padding "5".
		    	widget.setStyle("padding", "5");
	    	}
	        // Each child is tracked in children and added to the view at its wrapped size.
	        children.add(widget);  
	        widget.setParent((ChildListener) this);  
	        layout.addView(widget.getView(), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));  
	    }  
	}  
	public void setCallback(ScriptContext callback) {
		this.callback = callback;
	}

}
