/*
 * Lists trial, enterprise or platform apps, depending on which bundle extra the starting intent
 * carries, and opens Main for the app the user taps. onCreate sets listMode once and builds one
 * adapter over the matching list. getView and onItemClick both read listMode to decide which item
 * type to cast to. Tapping an item copies its push token, device id and app name into static
 * AppConfig fields before Main starts. An accelerometer listener detects shakes, vibrates and
 * posts message 10 to the handler. The activity also registers in ActivityStack and a home-key
 * receiver, and undoes both in onDestroy.
 */
package cn.brinelin.msm.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.diagnostic.ActivityStack;
import app.diagnostic.DateFormatter;
import cn.brinelin.msm.application.EnterpriseApp;
import cn.brinelin.msm.application.HomeKeyEventBroadCastReceiver;
import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.application.TrialApp;
import cn.brinelin.msm.ui.AppConfig;
import cn.fingersoft.imag.czyyhbs.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AppActivity extends Activity implements SensorEventListener,AdapterView.OnItemClickListener{
	private ArrayList<EnterpriseApp> enterpriseApps;
	private ArrayList<TrialApp> trialApps;
	private ArrayList<EnterpriseApp> platformApps;
	
	/**
	 * Set once in onCreate, before any adapter is attached. Because the adapter reads this outer
	 * field, the list given to the adapter must hold the type this mode expects, or getView throws
	 * ClassCastException.
	 */
	private int listMode = 0; //0:trial, 1:mana, 2:platform;
	
	private AppListAdapter listAdapter;
	/** 手机摇晃检测  */
	private SensorManager sensorManager;
	private Vibrator vibrator;
	// 上次检测时间  
    private long lastShakeTime;
    // 上次摇晃检测时传感器提供的参数值
    private float lastX;
    private float lastY;  
    private float lastZ;
    private HomeKeyEventBroadCastReceiver homeKeyReceiver;
    private MSMApplication app;
    /**
     * onSensorChanged posts messages here with what = 10 when a shake passes the speed threshold.
     */
    Handler handler = new AppMessageHandler(this);
    
    /**
     * Caches a row's three child views in the row's tag, so findViewById runs only when a row is
     * first inflated, not on each reuse.
     */
    static class AppItemViewHolder{
    	TextView nameText;
    	TextView memoText;
    	ImageView iconImg;
    }
    
    /**
     * Holds the list as a raw List, so the generic constructor takes any ArrayList. Type safety
     * depends entirely on listMode matching the list passed in.
     */
    class AppListAdapter extends BaseAdapter{
    	
    	Context context;
    	List items;
    	public<T> AppListAdapter(Context cont, ArrayList<T> appsList){
    		context = cont;
    		items = appsList;
    	}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row id is simply the position, so onItemClick can index the backing list with
			// position directly.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppItemViewHolder holder = null;
			// With no recycled view a new row is inflated and its holder is stored as the tag.
			// Otherwise the holder is read back from the recycled row.
			if (null == convertView) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listviewitem, null);
				holder = new AppItemViewHolder();
				holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
				holder.memoText = (TextView) convertView.findViewById(R.id.memoText);
				holder.iconImg = (ImageView) convertView.findViewById(R.id.iconImg);
				convertView.setTag(holder);
			} else {
				holder = (AppItemViewHolder) convertView.getTag();
			}

			// All three branches hide the icon, show the name, and format getTime() as an
			// epoch-millisecond Date in yyyy-MM-dd HH:mm form. They differ only in the type the
			// item is cast to.
			Object item = items.get(position);
			if (listMode == 0){
				TrialApp app = (TrialApp)item;
				holder.iconImg.setVisibility(View.GONE);
				holder.nameText.setText(app.getName());
				Date date = new Date(app.getTime());
				holder.memoText.setText(DateFormatter.format(date, "yyyy-MM-dd HH:mm"));
			}else if(listMode == 1){
				EnterpriseApp app = (EnterpriseApp)item;
				holder.iconImg.setVisibility(View.GONE);
				holder.nameText.setText(app.getName());
				Date date = new Date(app.getTime());
				holder.memoText.setText(DateFormatter.format(date, "yyyy-MM-dd HH:mm"));
			}else{
				EnterpriseApp app = (EnterpriseApp)item;
				holder.iconImg.setVisibility(View.GONE);
				holder.nameText.setText(app.getName());
				Date date = new Date(app.getTime());
				holder.memoText.setText(DateFormatter
						.format(date, "yyyy-MM-dd HH:mm"));
			}
			return convertView;
		}
    }
	
	 @Override  
	 protected void onCreate(Bundle savedInstanceState) {

	 // The no-title feature is requested before setContentView, because the framework rejects
	 // feature requests once content has been added.
	 super.onCreate(savedInstanceState);
	 ActivityStack.addActivity(AppActivity.this);
	 // 无标题
	 this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	 this.setContentView(R.layout.tabhostitem);
	 
	 sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	 vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	 // Registers the accelerometer at game rate, which feeds onSensorChanged. onDestroy
	 // unregisters it.
	 if (sensorManager != null){
		 sensorManager.registerListener(this, 
				 	sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), 
				 	SensorManager.SENSOR_DELAY_GAME);
	 }
	 app = (MSMApplication) this.getApplication();
	 app.setFloatShown(false);
	 Intent intent = getIntent();
	 if (intent != null){ 
		 ListView mylist = (ListView) findViewById(R.id.tabhost_list);
		 mylist.setOnItemClickListener(this);
		 TextView describeTv = (TextView)findViewById(R.id.describeTv);
		 TextView promptTv = (TextView) findViewById(R.id.promptTv);
		 Bundle trialBundle = intent.getBundleExtra("trial");
		 Bundle myBundle = intent.getBundleExtra("mana");
		 // Checks the trial bundle first, then mana. The platform bundle is read only when neither
		 // is present.
		 if (trialBundle != null) { //试用版
			listMode = 0;
			describeTv.setText("免费版");
			trialApps = trialBundle.getParcelableArrayList("trialAppList");
	        // When the list is null or empty, the ListView is hidden and the prompt text is shown
	        // instead, and no adapter is set.
	        if (trialApps != null && trialApps.size() > 0) {
	        	listAdapter = new AppListAdapter(this, trialApps);
	        	mylist.setAdapter(listAdapter);
	        	listAdapter.notifyDataSetChanged();
	        }else{
	        	mylist.setVisibility(View.GONE);
		        promptTv.setVisibility(View.VISIBLE);
	        }
		 } else if (myBundle != null) { // 企业版
			listMode = 1;
			describeTv.setText("企业版");
			enterpriseApps = myBundle.getParcelableArrayList("enterpriseAppList");
	        if (enterpriseApps != null && enterpriseApps.size() > 0) {
	        	listAdapter = new AppListAdapter(this, enterpriseApps);
	        	mylist.setAdapter(listAdapter);
	        	listAdapter.notifyDataSetChanged();

	        }else{
	        	mylist.setVisibility(View.GONE);
		        promptTv.setVisibility(View.VISIBLE);
	        }
		 } else { //platform
			listMode = 2;
			describeTv.setText("平台版");
			platformApps = intent.getBundleExtra("platform").getParcelableArrayList("platformAppList");
	        if (platformApps != null && platformApps.size() > 0) {
	        	listAdapter = new AppListAdapter(this, platformApps);
	        	mylist.setAdapter(listAdapter);
	        	listAdapter.notifyDataSetChanged();
	        }else{
	        	mylist.setVisibility(View.GONE);
		        promptTv.setVisibility(View.VISIBLE);
	        }
		}
	}
	 // Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which the system broadcasts when the home key is
	 // pressed. The receiver is unregistered in onDestroy.
	 homeKeyReceiver = new HomeKeyEventBroadCastReceiver();
	 registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	 }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// position indexes the list chosen by listMode, the same one given to the adapter.
		// The list follows an online login: Main opens the chosen app from its home and resource urls.
		AppConfig.autoLogin = false;
		// Each branch reads the same three fields from the item at this position and clears
		// serverUrl before starting Main.
		if(listMode == 0){
			TrialApp app = trialApps.get(position);

			String pushToken = app.getPushToken();
			String deviceId = app.getDeviceId();
			String appName = app.getAppName();
			AppConfig.serverUrl = "";
	        AppConfig.pushToken = pushToken;
	        AppConfig.deviceId = deviceId;
	        AppConfig.appName = appName;
	        Intent i = new Intent(AppActivity.this, Main.class);
	        startActivity(i);
	        
		}else if(listMode == 1){ //enterprise
			EnterpriseApp enterpriseApp = enterpriseApps.get(position);
			String deviceId = enterpriseApp.getDeviceId();
			String pushToken = enterpriseApp.getPushToken();
			String appName = enterpriseApp.getAppName();
			AppConfig.serverUrl = "";
	        AppConfig.pushToken = pushToken;
	        AppConfig.deviceId = deviceId;
	        AppConfig.appName = appName;
	        Intent i = new Intent(AppActivity.this, Main.class);
	        startActivity(i);
		}else{ //platform
			EnterpriseApp enterpriseApp = platformApps.get(position);
			String deviceId = enterpriseApp.getDeviceId();
			String pushToken = enterpriseApp.getPushToken();
			String appName = enterpriseApp.getAppName();
			
			AppConfig.serverUrl = "";
	        AppConfig.pushToken = pushToken;
	        AppConfig.deviceId = deviceId;
	        AppConfig.appName = appName;
	        Intent i = new Intent(AppActivity.this, Main.class);
	        startActivity(i);
		}		
	}
	
	@Override
	 public void onBackPressed() {
		// Back does not close the screen directly. Instead it asks for confirmation, and each
		// button gets a listener built with this activity.
		new AlertDialog.Builder(this).setTitle("退出")
		.setMessage("您确定退出吗?")
		.setPositiveButton("确定",new RestartAppClickListener(this))
		.setNegativeButton("取消",new AppDialogCancelListener(this))
		.show();
	 }
	 
	 @Override
	 protected void onStart() {	
		super.onStart();
	    // Unlike AboutActivity, this calls super.onStart() first and then restores the floating
	    // view if the shared flag is set.
	    if (app.isFloatShown()) {
	    	try {
	    		app.getFloatWindowManager().addView(app.getFloatingView(), app.getFloatLayoutParams());
	    		app.setFloatShown(false);
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    }
	 }
	 
	@Override
	protected void onDestroy() {
		// Undoes in order what onCreate registered: the home-key receiver, the ActivityStack entry
		// and the sensor listener.
		unregisterReceiver(homeKeyReceiver);
		ActivityStack.removeActivity(AppActivity.this);
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * Readings less than 80 ms after the last processed one are dropped, and only processed
	 * readings move lastShakeTime. The speed is the length of the x/y/z change divided by the
	 * elapsed milliseconds, times 10000. For example, a change of (30, 40, 0) has length 50, and
	 * over 100 ms that gives 5000, which fires. A change of (3, 4, 0) gives 500, which does not.
	 * On the first reading lastShakeTime is 0, so the huge elapsed time keeps the speed near zero.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) { 
		//现在检测时间  
        long currentTime = System.currentTimeMillis();  
        // 两次检测的时间间隔  
        long diffTime = currentTime - lastShakeTime;
        // 判断是否达到了检测时间间隔  
        if (diffTime < 80L) {  
            return;  
        }  
        // 现在的时间变成last时间  
        lastShakeTime = currentTime;  
        // 获得x,y,z坐标  
        float x = event.values[0];  
        float y = event.values[1];  
        float z = event.values[2];  
        
        float deltaX = x-lastX;
        float deltaY = y-lastY;
        float deltaZ = z-lastZ;

        // 将现在的坐标变成last坐标  
        lastX = x;  
        lastY = y;  
        lastZ = z;
        
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / diffTime * 10000;
        // 达到速度阀值，发出提示  
        if (speed >= 3800.0) {    
            // Vibrates for 500 ms. The message is a new Message object carrying only what = 10.
            vibrator.vibrate(500);//发动马达提示  
            Message msg = new Message();
            msg.what = 10;
            handler.sendMessage(msg);
        }  
    }  
  
    /**
     * Accuracy changes are ignored, since shake detection only uses raw values.
     */
    @Override  
    public void onAccuracyChanged(Sensor sensor, int accuracy) {  
  
    }  
}
