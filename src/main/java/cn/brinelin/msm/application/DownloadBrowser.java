/*
 * Lists the application's download queue and shows live progress only for its first entry.
 * loadDownloads reads the queue and looks up the saved thread progress for the first URL through
 * ThreadDao. It then installs an adapter whose row 0 registers a ProgressUpdateObserver on the
 * application config; onDestroy unregisters it. Long clicks go to StopDownloadListener, and each
 * row's text button goes to ToggleClickListener.
 */
package cn.brinelin.msm.application;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import files.FileUtils;
import cn.fingersoft.imag.czyyhbs.R;

import java.util.List;

public class DownloadBrowser extends Activity{
	/**
	 * Progress of the first queued URL, taken from its first thread record; both stay 0 when no
	 * record exists.
	 */
	private int downloadedBytes;
	private int totalBytes;
	List<String> paths;
	private ListView listView;
	Handler handler;
	int position;
	
	private ThreadInfo currentTask;
	
	private ProgressUpdateObserver progressObserver;
	
	public DownloadBrowser(){
		// Built with the activity instance, so it posts to the looper of the thread that
		// constructs the activity.
		handler = new Handler();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.downloadlist);
        listView = (ListView) findViewById(R.id.dowloadlistView);
        listView.setOnItemClickListener(null);
        loadDownloads();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    
    @Override
	protected void onDestroy() {
		// Unregisters the observer so the config no longer holds this screen's progress bar after
		// it closes.
		if (progressObserver != null) {
			((MSMApplication) getApplication()).getConfig().deleteObserver(progressObserver);
			progressObserver = null;
		}
		super.onDestroy();
	}
    
    private void loadDownloads() {
    	position=0;
    	MSMApplication application = (MSMApplication) getApplication();
    	paths = application.getTaskQueue();
    	int size = paths.size();
    	// 查询下载进度的DAO
    	ThreadDao dao = new ThreadDao(this);
    	// With an empty queue no adapter or long-click listener is installed, and the list stays
    	// empty.
    	if(size>0) {
    		List<ThreadInfo> threadInfos = dao.queryByUrl(paths.get(0));
		    	if(threadInfos.size()>0){
		    		currentTask = threadInfos.get(0);
		    		// The total is the thread's byte range: start 0 and end 2000 give 2000.
		    		totalBytes = currentTask.getEndPos()-currentTask.getStartPos();
		    		downloadedBytes = currentTask.getFinished();
		    		currentTask.getEndPos();
		    	}
		    DownloadAdapter adapter= new DownloadAdapter();
	        listView.setAdapter(adapter);
	        StopDownloadListener p = new StopDownloadListener(this,adapter);
			listView.setOnItemLongClickListener(p);
    	} 
	}
    
    
    class DownloadAdapter extends BaseAdapter {
    	
    	final DownloadBrowser browser = DownloadBrowser.this;
    	Handler handler = new DownloadProgressHandler(this);
    	
		public int getCount() {
			return paths.size();
		}
		public Object getItem(int position) {
			return paths.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each row gets its own views and listeners.
			convertView = getLayoutInflater().inflate(R.layout.downloaditem, null);
			TextView tv = (TextView) convertView.findViewById(R.id.name);
			TextView pauseButton = (TextView) convertView.findViewById(R.id.pausebutton);
			ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.dlProgressbar);
			String name = FileUtils.getFileName(paths.get(position));
			pauseButton.setText("暂停");
			pauseButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.imag_action_type_app_download);
			tv.setText(name);
			if(position==0) {
				pauseButton.setVisibility(View.VISIBLE);
				//当前任务
				if (downloadedBytes>0){
					double f= ((double) downloadedBytes)/totalBytes;
					f = f*100;
					progressBar.setProgress((int) f );
				} else {
					progressBar.setProgress(0);
				}
				MSMApplication application = (MSMApplication) getApplication();
				// Each render of row 0 replaces the observer added by the previous render.
				if (progressObserver != null) {
					application.getConfig().deleteObserver(progressObserver);
				}
				progressObserver = new ProgressUpdateObserver(this, progressBar);
				application.getConfig().addObserver(progressObserver);
			} else {
				//非当前任务，设置为不可见
				progressBar.setVisibility(View.GONE);
				pauseButton.setVisibility(View.GONE);
			}
			
			//pause button点击事件，按照当前状态显示“暂停”还是“开始”
			pauseButton.setOnClickListener(new ToggleClickListener(this, pauseButton));
			return convertView;
		}
    }
}
