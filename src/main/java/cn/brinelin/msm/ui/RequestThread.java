/*
 * Worker thread that downloads the response for a request XML off the UI thread. On success it
 * hands the content to ResultRunnable on the UI thread, and on failure it signals the handler.
 */
package cn.brinelin.msm.ui;

import android.app.Dialog;
import android.os.Handler;

import app.diagnostic.AppUrlConfig;
import app.diagnostic.FileDownloader;
import crash.LogUploadException;

class RequestThread extends Thread {
        final AppUi ui;
        final String requestXml;
        final Dialog dialog;
        final String title;
        final boolean cache;
		final Handler handler;

        RequestThread(AppUi ui, String requestXml, Dialog dialog, String title, boolean cache2, Handler handler) {
              this.ui = ui;
              this.requestXml = requestXml;
              this.dialog = dialog;
              this.title = title;
			  this.cache = cache2;	
			  this.handler = handler;
        }

        @Override
        public void run() {
    	      try {
				     AppUrlConfig urlcfg = new AppUrlConfig();					 
				     // AppUrlConfig is passed to the download and later supplies the page URL to
				     // ResultRunnable.
				     String content = FileDownloader.download(ui.activity,urlcfg,requestXml);				     
				         // The visible flag is set true by a back press on CancelableDialog. A
				         // finished download is opened only if that did not happen.
				         if (!ui.visible) {
					         ui.activity.runOnUiThread(new ResultRunnable(this, urlcfg, content));
				         } else {
					         ui.visible = false;
				        }
    	        } catch (LogUploadException ex) {
    	    	   ex.printStackTrace();
    	    	   // Only this failure type is stored in lastError, which ErrorHandler casts back
    	    	   // to LogUploadException.
    	    	   ui.lastError = ex;   	    	   
                   //Sending message for signaling the error
    	    	   handler.sendEmptyMessage(0);
    	        } catch (Exception ex) {
    		       ex.printStackTrace();
				   //Sending message for signaling the error
			       handler.sendEmptyMessage(0);
    	       }
         }
 }
