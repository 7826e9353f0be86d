/*
 * Keeps an ordered list of UploadItems, whose states include WAIT, START and FAILURE, and runs
 * them one at a time. startNextUpload starts the first WAIT item only when no item is in START.
 * startUpload checks the item's file or request entity and shows a progress overlay at the bottom
 * of the screen. runUpload then marks the item START and hands an UploadTask to a thread pool
 * shared by all uploaders, with an UploadResultHandler that holds the overlay and the script
 * context. State changes reach registered observers through a LoadStateObservable.
 */
package cn.brinelin.msm.application;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.diagnostic.DisplayUtils;
import cn.brinelin.msm.application.LoadStateObservable.LoadState;
import cn.brinelin.msm.ui.AppUi;
import cn.fingersoft.imag.czyyhbs.R;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Function;
import files.FileUtils;
import util.StringUtils;

/**
 * 多线程上传多文件
 */
@SuppressWarnings("unused")
public final class Uploader {

	/**
	 * Shared by every Uploader. It runs 3 core threads and at most 5, and extra threads end after
	 * 30 idle seconds. Once 5 threads are busy and 6 tasks are queued, a new task causes the
	 * oldest queued task to be dropped without running.
	 */
	private static ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5,
			30L, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(6),
			new ThreadPoolExecutor.DiscardOldestPolicy());

	Context context;

	LoadStateObservable notifier;
	boolean busy = false;

	Exception lastError;

	/**
	 * The upload queue, kept in insertion order. UploadItem equality is url plus path, so addItem
	 * keeps one entry per file and url pair.
	 */
	List<UploadItem> uploadList;

	final String tag = Uploader.class.getSimpleName();
	
	UploadThreadDao threadDao;
	
	/**
	 * A separate list, exposed through getItems and setItems. The constructor starts it empty.
	 */
	ArrayList<UploadItem> items;

	public Uploader(Context context) {
		this.context = context;
		this.notifier = new LoadStateObservable();
		this.uploadList = new ArrayList<UploadItem>();
		setItems(new ArrayList<UploadItem>());	
	}

	/**
	 * 添加状态观察者
	 */
	public void addStatusObserver(Observer observer) {
		this.notifier.addObserver(observer);
	}

	/**
	 * 通知状态
	 */
	public void notifyState(LoadState status) {
		this.notifier.notifyState(status);
	}
	

	/**
	 * 获取上传列表
	 */
	public List<UploadItem> getUploadList() {
		return uploadList;
	}

	/**
	 * 动态的添加要上传的元素
	 */
	public boolean addItem(UploadItem item) {
		// Returns true when the item was appended or replaced a FAILURE entry, and always true on
		// an empty list. For example, adding (u, a) while an equal (u, a) is FAILURE swaps the new
		// item in at the same index. If the existing entry is in any other state, a toast is shown
		// and false is returned.
		boolean isFirstUpload = true;
		UploadItem o = null;
		for (UploadItem it : uploadList) {
			if (it.equals(item)) {
				isFirstUpload = false;
				o = it;
				break;
			}
			isFirstUpload = true;
		}
		if (isFirstUpload) {
			uploadList.add(item);
		} else {
			// 只有失败的项可以被替换
			LoadStateObservable.LoadState status = o.getStatus();
			if(LoadState.FAILURE == status){
				int indexOf = uploadList.indexOf(o);
				uploadList.set(indexOf, item);
				isFirstUpload = true;
			}else{
				Toast.makeText(context, "File " + item.getPath() + "已经在上传列表中", Toast.LENGTH_LONG).show();
			}
		}
		return isFirstUpload;
	}
	
	
	
	/**
	 * 开始下一项
	 */
	public void startNextUpload(AppUi mContext, Scriptable scriptArgs) {
		// First scan: any START item means an upload is running, so this method starts nothing
		// new.
		boolean CurrentStart = false;
		for (UploadItem it : uploadList) {
			if (LoadState.START == it.getStatus()) {
				CurrentStart = true;
				break;
			}
		}
		if (!CurrentStart) {
			UploadItem firstWait = null;
			// Second scan: list order decides. FAILURE items are passed over until a retry sets
			// them back to WAIT.
			for (UploadItem it : uploadList) {
				if (LoadState.WAIT == it.getStatus()) {
					firstWait = it;
					break;
				}
			}
			if (firstWait != null) {
				this.startUpload(mContext, scriptArgs, firstWait);
			}
		}
	}
	
	
	
	public void startUpload(AppUi mContext, Scriptable scriptArgs,
			UploadItem item) {
		// A fresh DAO for each upload. Its constructor re-initialises DatabaseHolder with the same
		// shared helper.
		threadDao = new UploadThreadDao(this.context);
		String url = item.url;
		String path = item.path;
		boolean fileResumable = item.resumable;
		HttpEntity reqEntity = item.getEntity();
		String fileName = FileUtils.getFileName(path);
		File file = null;
		// A path whose file name is blank leaves file null, so only a request entity can carry
		// this upload.
		if(StringUtils.isNotBlank(fileName)){
			 file = new File(path);
		}
		
		
		// Items with neither a readable file nor a request entity are dropped; the next one starts.
		if((file == null || file.isDirectory() || !file.exists()) && reqEntity == null) {
			// Removing the item before recursing stops the WAIT scan from picking the same item
			// again.
			this.uploadList.remove(item);
			startNextUpload(mContext, scriptArgs);
			return ;
		}
		
		RelativeLayout containerLayout = new RelativeLayout(this.context);
		MSMApplication app = (MSMApplication) (this.context
				.getApplicationContext());
		// The application context must be an MSMApplication, or this cast throws before anything
		// is shown.
		app.setOverlayLayout(containerLayout);
		containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		final ProgressBar bar = new ProgressBar(this.context, null,
				android.R.attr.progressBarStyleHorizontal);
		bar.setVisibility(View.VISIBLE);
		
		// Progress is a percentage from 0 to 100.
		bar.setMax(100);
		bar.setProgress(0);
		bar.setProgressDrawable(this.context.getResources().getDrawable(
				R.drawable.progaressbar));
		// 20 dp in pixels. The window below is given this same height, so the overlay is one bar
		// tall and the text view sits over the bar.
		int barHeight = DisplayUtils.dipToPx(this.context, 20);
		containerLayout.addView(bar, new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, barHeight)); 

		final TextView monitor = new TextView(this.context);
		monitor.setVisibility(View.VISIBLE);
		monitor.setGravity(Gravity.CENTER);
		monitor.setTextColor(Color.WHITE);
		monitor.setText("正在上传文件" + fileName + "...");
		containerLayout.addView(monitor, new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


		WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		wmParams.format = PixelFormat.RGBA_8888;
		wmParams.height = barHeight;
		wmParams.gravity = Gravity.BOTTOM;
		wmParams.setTitle("Upload Average");

		// The overlay neither takes focus nor receives touches, so the screen underneath stays
		// usable during the upload.
		wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCHABLE;

		final WindowManager wm;
		// The overlay uses TYPE_SYSTEM_ALERT; from LOLLIPOP on through this context, older
		// versions through the application context's window manager.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		}else{
			wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			wm = (WindowManager) this.context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		}
		// Adding a TYPE_SYSTEM_ALERT window needs the overlay permission. Without it addView
		// throws, and runUpload is never reached.
		wm.addView(containerLayout, wmParams);
		
		runUpload(wm, containerLayout, bar, url, fileName, file, mContext, scriptArgs, item, reqEntity,false);
	}

	/**
	 * 运行上传
	 */
	final void runUpload(WindowManager wm, RelativeLayout layout,
			ProgressBar progressBar, final String url,
			final String fileName, final File file, AppUi mContext,
			Scriptable scriptArgs, UploadItem item, HttpEntity entity, boolean fileResumable) {
		// The handler gets what the result step needs: the item, the file, the overlay window and
		// layout, the progress bar and the caller's script context and arguments.
		final UploadResultHandler handler = new UploadResultHandler(this, file,
				fileResumable, item, wm, layout, mContext, scriptArgs,
				progressBar);
		// START is set before the task is queued so the scans for a running item see this one.
		item.setStatus(LoadState.START);
		// The pool calls the run method of this Thread object on one of its own threads. The
		// Thread itself is never started.
		executor.execute(new Thread(new UploadTask(this, progressBar, item,
				fileResumable, handler, file, url, entity)));
	}
	
	
	/**
	 * 获取待上传文件长度
	 */
	long getFileSize(File file) throws Exception {
		// Uses available() of a newly opened stream as the length. For a missing file it creates
		// an empty one and returns 0.
		long fileLength = 0;
		if (file.exists()) {
			FileInputStream fis = new FileInputStream(file);
			fileLength = fis.available();
		} else {
			file.createNewFile();
			System.out.println("文件不存在");
		}
		return fileLength;
	}
	
	public ArrayList<UploadItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<UploadItem> items) {
		this.items = items;
	}

	/**
	 * An inner, non-static class, so each item holds a reference to the Uploader that created it.
	 * Its status starts at WAIT.
	 */
	public final class UploadItem {

		private String url;
		private String path;
		private Function fileParams;
		private Function bodyParams;
		private String label;
		private HttpEntity entity;
		/**
		 * 是否可断点续传
		 */
		private boolean resumable;

		private LoadStateObservable.LoadState status = LoadStateObservable.LoadState.WAIT;

		/**
		 * Identical to the next constructor except that the label stays null.
		 */
		public UploadItem(String url, String path, Function fileParams,
				Function bodyParams, boolean resumable, HttpEntity entity) {
			this.url = url;
			this.path = path;
			this.fileParams = fileParams;
			this.bodyParams = bodyParams;
			this.resumable = resumable;
			this.entity = entity;
		}

		public UploadItem(String url, String path, Function fileParams,
				Function bodyParams, boolean resumable, HttpEntity entity,String label) {
			this.url = url;
			this.path = path;
			this.fileParams = fileParams;
			this.bodyParams = bodyParams;
			this.resumable = resumable;
			this.entity = entity;
			this.setLabel(label);
		}

		public String getPath() {
			return path;
		}

		public String getUrl() {
			return url;
		}

		public Function getFileParams() {
			return fileParams;
		}

		public Function getBodyParams() {
			return bodyParams;
		}

		public LoadState getStatus() {
			return status;
		}

		public void setStatus(LoadState status) {
			this.status = status;
		}


		/**
		 * Two items are equal when both url and path match. An item whose own url or path is null
		 * equals nothing, not even itself.
		 */
		@Override
		public boolean equals(Object o) {
			UploadItem item = (UploadItem) o;
			if (this.url == null || this.path == null) {
				return false;
			}
			return (this.url.equals(item.getUrl()) && this.path.equals(item
					.getPath()));
		}

		@Override
		public int hashCode() {
			// Combines url and path with the usual 17 and 31 scheme, using the same two fields as
			// equals.
			int result = 17;
			result = 31 * result + this.url.hashCode();
			result = 31 * result + this.path.hashCode();
			return result;
		}

		@Override
		public String toString() {
			// Shows only the path.
			return this.path;
		}

		public HttpEntity getEntity() {
			return entity;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

	}
	
}
