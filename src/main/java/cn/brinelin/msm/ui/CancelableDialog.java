/*
 * Dialog that, on back press, flags the UI and stops any pending request thread before dismissing
 * itself the usual way.
 */
package cn.brinelin.msm.ui;

import android.app.Dialog;
import android.content.Context;

class CancelableDialog extends Dialog {
    final AppUi ui;

    CancelableDialog(AppUi ui, Context context, int theme) {
        super(context, theme); 
        this.ui = ui;
    }

    /**
     * Stops the pending request thread when the back key is pressed.
     */
    @Override
    public void onBackPressed() {
        // RequestThread reads this flag and drops its finished download instead of opening the
        // page.
        ui.visible=true;
        if(ui.requestThread!=null){
    	   try{
    		      ui.requestThread.interrupt();				
             }catch (Exception e) {
    	           e.printStackTrace();
             }				
    	   // Cleared even if interrupt threw, so the UI no longer keeps a reference to the thread.
    	   ui.requestThread = null;		    	   
        }
        
        super.onBackPressed();
    } 
}
