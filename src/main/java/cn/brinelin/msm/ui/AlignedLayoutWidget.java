/*
 * Lays child components out in up to three columns inside one RelativeLayout: the left edge, the
 * centre and the right edge, each a LinearLayout built on first use. onChildAdded picks the column
 * from the child's align attribute, and the add methods record the component and place its view.
 * createView must run before any add, since the columns attach to root.
 */
package cn.brinelin.msm.ui;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import app.diagnostic.DisplayUtils;
import app.diagnostic.ViewStyler;

import java.util.ArrayList;
import java.util.List;

public class AlignedLayoutWidget extends ViewComponent implements ChildListener {
	
	private RelativeLayout root;
	
	private LinearLayout leftLayout;
	private LinearLayout centerLayout;
	private LinearLayout rightLayout;
	
	/**
	 * Components routed to each column, which clearWidgets reads to unregister them; a component
	 * is listed even if its view was never placed.
	 */
	private List<UiComponent> leftWidgets = new ArrayList<UiComponent>();
	private List<UiComponent> centerWidgets = new ArrayList<UiComponent>();
	private List<UiComponent> rightWidgets = new ArrayList<UiComponent>();

	public void jsConstructor() {
		super.jsConstructor();
		setupLayout();
	}

	private void setupLayout() {
		initLayout();
	}
	
	protected View createView() {
		root = new RelativeLayout(this.context);
		root.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return this.root;
	}
	
	/**
	 * Builds the left column on the first call, anchored left and vertically centred. The view is
	 * not added again if it already sits in any column, because an Android view can have only one
	 * parent. A null view is skipped, but the component is still recorded.
	 */
	public void addLeftWidget (UiComponent widget) {
		if(leftLayout == null) {
			leftLayout = new LinearLayout(this.context);
			leftLayout.setGravity(Gravity.CENTER);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			root.addView(leftLayout, layoutParams);
		}
		leftWidgets.add(widget);
		View v = widget.getView();
		if(v!=null){
			if(DisplayUtils.containsView(leftLayout, v))
				return;
			
			if(DisplayUtils.containsView(centerLayout, v) || DisplayUtils.containsView(rightLayout, v)) {
				afterLayout();
			}else{
				leftLayout.addView(v);
			}
		}
		
	}
	
	/**
	 * Same steps as addLeftWidget, with the column centred both ways.
	 */
	public void addCenterWidget (UiComponent widget) {
		if(centerLayout == null) {
			centerLayout = new LinearLayout(this.context);
			centerLayout.setGravity(Gravity.CENTER);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			root.addView(centerLayout, layoutParams);
		}
		centerWidgets.add(widget);
		View v = widget.getView();
		if(v!=null){
			if(DisplayUtils.containsView(centerLayout, v))
				return;
			
			if(DisplayUtils.containsView(leftLayout, v) || DisplayUtils.containsView(rightLayout, v)) {
				afterLayout();
			}else{
				centerLayout.addView(v);
			}
		}
	}
	
	/**
	 * Same steps as addLeftWidget, with the column anchored to the right edge.
	 */
	public void addRightWidget (UiComponent widget) {
		if(rightLayout == null) {
			rightLayout = new LinearLayout(this.context);
			rightLayout.setGravity(Gravity.CENTER);
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			root.addView(rightLayout, layoutParams);
		}
		rightWidgets.add(widget);
		View v = widget.getView();
		if(v!=null){
			if(DisplayUtils.containsView(rightLayout, v))
				return;
			
			if(DisplayUtils.containsView(leftLayout, v) || DisplayUtils.containsView(centerLayout, v)) {
				afterLayout();
			}else{
				rightLayout.addView(v);
			}
		}
	}

	/**
	 * Sets this widget as the child's parent, then routes the child by align, ignoring case:
	 * "center" and "right" pick those columns, and anything else, including no value, goes left. A
	 * null child is ignored.
	 */
	@Override
	public void onChildAdded(UiComponent widget) {
		if(widget != null){
			widget.setParent((ChildListener) this);
			
			String align = widget.getStyleAttributes().get("align");
			if("center".equalsIgnoreCase(align)) {
				this.addCenterWidget(widget);
			}else if ("right".equalsIgnoreCase(align)) {
				this.addRightWidget(widget);
			}else {
				this.addLeftWidget(widget);
			}
		}
	}

	@Override
	protected void applyTextStyles(StyleAttributes a) {
		ViewStyler.applyLayoutStyle(root, a);
	}
	
	/**
	 * The columns are nulled so the next add rebuilds them. Each list is unregistered before it is
	 * cleared, since removeFromForm reads it.
	 */
	public void clearWidgets() {
		root.removeAllViews();
		
		removeFromForm(leftWidgets);
		leftLayout=null;
		leftWidgets.clear();
		
		removeFromForm(centerWidgets);
		centerLayout=null;
		centerWidgets.clear();
		
		removeFromForm(rightWidgets);
		rightLayout=null;
		rightWidgets.clear();
	}
	
	/**
	 * Uses the current align value, so the view is removed only if that value still names the
	 * column it was placed in; the column lists are left unchanged.
	 */
	public void removeWidget(UiComponent element) {
		String align = element.getStyleAttributes().get("align");
		if("center".equalsIgnoreCase(align)) {
			if(centerLayout != null)
				centerLayout.removeView(element.getView());
		}else if ("right".equalsIgnoreCase(align)) {
			if(rightLayout != null)
				rightLayout.removeView(element.getView());
		}else {
			if(leftLayout != null)
				leftLayout.removeView(element.getView());
		}
	}
	
	private void initLayout() {
		
	}
	private void afterLayout() {
		
	}
	
	/**
	 * Drops each component from the page's registry when its id is there, and from the menu-holder
	 * form's field list when it is a FormField.
	 */
	private void removeFromForm(List<UiComponent> widgets){
		for(UiComponent elem:widgets){
			if(this.page.hasWidget(elem.getId())){
				this.page.removeWidgetById(elem.getId());
			}
			Log.i("widget", elem.getClassName());
			FormWidget form = this.page.getMenuHolder();
			if(form!=null){
				if(elem instanceof FormField){
					Log.i("FormComponent", elem.getClassName());
					form.getFields().remove((FormField)elem);
				}
			}
		}
	}
}
