package cn.brinelin.msm.android;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

/**
 * Lists the paired Bluetooth devices and, after a scan, the devices found nearby; the chosen
 * device's address is returned with RESULT_OK in EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity {
	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	BluetoothAdapter bluetoothAdapter;
	ArrayAdapter<String> newDevicesAdapter;
	private final BluetoothDiscoveryReceiver receiver = new BluetoothDiscoveryReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		// Backing out without a choice returns RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		ArrayAdapter<String> pairedDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		newDevicesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);

		TextView pairedTitle = new TextView(this);
		pairedTitle.setText("已配对的设备");
		layout.addView(pairedTitle);
		ListView pairedList = new ListView(this);
		pairedList.setAdapter(pairedDevicesAdapter);
		pairedList.setOnItemClickListener(new DeviceItemClickListener(this));
		layout.addView(pairedList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		TextView newTitle = new TextView(this);
		newTitle.setText("其他设备");
		layout.addView(newTitle);
		ListView newList = new ListView(this);
		newList.setAdapter(newDevicesAdapter);
		newList.setOnItemClickListener(new DeviceItemClickListener(this));
		layout.addView(newList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		Button scanButton = new Button(this);
		scanButton.setText("扫描设备");
		scanButton.setOnClickListener(new ScanButtonClickListener(this));
		layout.addView(scanButton);
		setContentView(layout);

		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter != null ? bluetoothAdapter.getBondedDevices() : null;
		if (pairedDevices != null) {
			for (BluetoothDevice device : pairedDevices) {
				pairedDevicesAdapter.add(device.getName() + "\n" + device.getAddress());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bluetoothAdapter != null) {
			bluetoothAdapter.cancelDiscovery();
		}
		unregisterReceiver(receiver);
	}

	/**
	 * Starts a new scan; found devices arrive through the receiver.
	 */
	void startDiscovery() {
		setProgressBarIndeterminateVisibility(true);
		setTitle("正在扫描设备...");
		if (bluetoothAdapter == null) {
			return;
		}
		if (bluetoothAdapter.isDiscovering()) {
			bluetoothAdapter.cancelDiscovery();
		}
		bluetoothAdapter.startDiscovery();
	}
}
