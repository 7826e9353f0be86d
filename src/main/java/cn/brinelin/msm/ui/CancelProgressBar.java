/*
 * Progress bar bound to a page-load task. When it receives the back key, it cancels that task,
 * undoes the load's state on the owning UI and hides itself.
 */
package cn.brinelin.msm.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import app.diagnostic.AppHelper;
import cn.brinelin.msm.application.MSMApplication;

class CancelProgressBar extends ProgressBar {
	final AppUi ui;
	final AppUi.PageLoadTask task;

	CancelProgressBar(AppUi ui, Context context, AttributeSet attrs, int defStyle,final AppUi.PageLoadTask task) {
		super(context, attrs, defStyle);
		this.ui = ui;
		this.task = task;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK){		
		  // Returning true consumes the back key, so no later handler acts on it.
		  result =true;			
		 //Back key cancels the page load and hides the bar
		   task.cancel(true);
		   // Deletes the stored response XML, clears the loading flag and resets the application
		   // channel to "default" before hiding.
		   AppHelper.deleteResXml(ui.activity);
		   ui.loading = false;
		   MSMApplication app = (MSMApplication) ui.activity.getApplication();
		   app.setChannel("default");
		   this.setVisibility(View.GONE);
		   
		} else {
			// Any other key keeps the standard ProgressBar handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
