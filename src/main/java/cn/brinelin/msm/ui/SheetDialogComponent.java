/*
 * Scriptable menu sheet that lists text items. In a FragmentActivity it uses an action sheet with
 * a cancel button; in any other context it falls back to a plain AlertDialog item list. Items,
 * title and cancel text are kept here and pushed into the sheet each time it is shown. Item
 * choices go to ActionSheetCallback or MenuItemClickListener, both built with this component.
 */
package cn.brinelin.msm.ui;

import android.app.AlertDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.View;

import cn.brinelin.msm.view.ActionSheet;
import cn.fingersoft.imag.czyyhbs.R;

import java.util.ArrayList;
import java.util.List;

import util.StringUtils;

public class SheetDialogComponent extends UiComponent implements ChildListener{

    /**
     * Ordered item list; a label's position here is its index in the shown list.
     */
    List<LabelField> items = new ArrayList<LabelField>();
    private AlertDialog.Builder dialogBuilder;
    
    private ActionSheet.Builder actionSheet;
    private ActionSheet activeSheet;
    private String message;
    private String title;
    /**
     * Script callback kept for the click listeners, which are given this component.
     */
    Object callback;

    @Override
    public void jsConstructor() {
        super.jsConstructor();
        initDialog();
    }
    
    /**
     * Runs from jsConstructor; exactly one of actionSheet and dialogBuilder is set, and the other
     * stays null.
     */
    private void initDialog() {
        if(context instanceof FragmentActivity) {
			// Changes the activity's own theme so the sheet's views use the action sheet style.
			context.setTheme(R.style.ActionSheetStyleIOS7);
        	FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
			actionSheet = ActionSheet.createBuilder(context, fm)
					.setCancelButtonTitle("取消").setCancelable(true); 
            actionSheet.setListener(new ActionSheetCallback(this));
        }else {
            dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AlertDialogCustom));
        }
    }
    
    @Override
    public View getView() {
        return null;
    }    

    public AlertDialog.Builder createDialog() {
        // Labels are rebuilt from items on each call, so items added after construction appear.
        dialogBuilder.setItems(getItemLabels(), new MenuItemClickListener(this));
        return dialogBuilder;
    }
    
    private String[] getItemLabels() {
        String[] labels = new String[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // Example: items labelled "Copy" and "Delete" give {"Copy", "Delete"}; an empty list
            // gives an empty array.
            labels[i] = items.get(i).getLabel();
        }
        return labels;
    }

    @Override
    public void onChildAdded(UiComponent component) {
        
    }

    @Override
    protected void applyStyles(StyleAttributes style) {
        
    }

    public void addItem(LabelField text) {
        getItems().add(text);
    }
    
    public void showSheet() {
        if(actionSheet != null) {
    		// Title and labels are applied just before showing, so setTitle and addItem take
    		// effect on the next show.
    		actionSheet.setTitle(this.title);
    		actionSheet.setItems(getItemLabels());
    		// The shown sheet is kept so hide can dismiss that same instance.
    		activeSheet = actionSheet.show();
        } else{
        	createDialog().create().show();	
        }
    }
    
    public void hide() {
        if(actionSheet != null) {
        	// Before the first show there is nothing to dismiss.
        	if(activeSheet != null)
        		activeSheet.dismiss();
        }else{
	        createDialog().create().dismiss();
        }
    }

    public void clearItems() {
        getItems().clear();
    }

    public List<LabelField> getItems() {
        return items;
    }
    
    public void setTitle(String title) {
    	this.title = title;
    }

    public void setMessage(String message) {
    	this.message = message;
    	// In action sheet mode a non-empty message replaces the cancel button text; null or empty
    	// text keeps the current title, initially "取消".
    	if(actionSheet!=null && StringUtils.isNotEmpty(message)){
			actionSheet.setCancelButtonTitle(message);
		}
    }
    
    public void setCallback(Object callback) {
    	this.callback = callback;
    }

}
