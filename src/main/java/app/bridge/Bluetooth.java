/*
 * Script-facing Bluetooth object. The constructor takes the default adapter, registers itself with
 * the AppUi through setScrollState, and either asks the user to enable Bluetooth or opens a
 * BluetoothConnection. The connection reports through BluetoothHandler, which updates state and
 * triggers the onopen, onerror and onmessage properties. handleOpen and handleError are static and
 * find their target through ctx.getScrollState, so they reach whichever object that AppUi last had
 * registered. Script handlers are called through runnables posted with runOnUiThread.
 */
package app.bridge;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import app.diagnostic.ErrorDialogs;

import cn.brinelin.msm.android.DeviceListActivity;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;

public class Bluetooth extends ScriptableObject {
    private static boolean opened = false;
    AppUi host;
    private BluetoothAdapter adapter;
    private BluetoothConnection connection = null;
    String deviceName = null;
    /**
     * Created with no Looper argument, so it handles connection messages on the looper of the
     * thread that constructs this object.
     */
    private final Handler handler = new BluetoothHandler(this);
    /**
     * Updated by BluetoothHandler and handleClose; it starts at the same value handleClose leaves
     * behind.
     */
    private int state = 3;

    @Override
    public String getClassName() {
        return "Bluetooth";
    }

    public void jsConstructor(AppUi ctx) {
        this.host = ctx;
        try {
            setAdapter(BluetoothAdapter.getDefaultAdapter());
            if (getAdapter() == null) {
                // Without an adapter, the object is not registered with ctx and no connection is
                // made.
                Toast.makeText(ctx.getContext(), "蓝牙不可使用！", 0).show();
                return;
            }
            ctx.setScrollState(this);
            if (!getAdapter().isEnabled()) {
                Intent enableIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
                // The connection is made here only when Bluetooth is already on; after an enable
                // request, nothing in this method connects.
                ctx.getActivity().startActivityForResult(enableIntent, 3);
            } else if (getConnection() == null) {
                connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            handleError(ctx);
        }
    }

    public void connect() {
        setConnection(new BluetoothConnection(this.host.getActivity(), this.handler, this.host));
    }

    public void showDeviceList() {
        // DeviceListActivity's result returns to the activity under request code 1; when Bluetooth
        // is off, an enable request goes out under code 2 instead.
        if (getAdapter().isEnabled()) {
            Intent serverIntent = new Intent(this.host.getContext(), DeviceListActivity.class);
            this.host.getActivity().startActivityForResult(serverIntent, 1);
            return;
        }
        Toast.makeText(this.host.getContext(), "请先打开蓝牙", 1).show();
        Intent enableIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        this.host.getActivity().startActivityForResult(enableIntent, 2);
    }

    public void makeDiscoverable() {
        if (this.adapter.getScanMode() != 23) {
            Intent discoverableIntent = new Intent("android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
            // The discoverable duration extra is in seconds, so this asks for five minutes.
            discoverableIntent.putExtra("android.bluetooth.adapter.extra.DISCOVERABLE_DURATION", 300);
            this.host.getActivity().startActivity(discoverableIntent);
        }
    }

    public void disableBluetooth() {
        if (getAdapter() != null) {
            getAdapter().disable();
            Toast.makeText(this.host.getContext(), "蓝牙已关闭", 0).show();
        } else {
            Toast.makeText(this.host.getContext(), "请先打开蓝牙", 0).show();
        }
        opened = false;
    }

    public void send(String message) {
        writeData(message);
    }

    private void writeData(String strData) {
        // Sending needs connection state 3; empty messages are dropped silently. A null connection
        // counts as not connected.
        if (this.connection == null || this.connection.getState() != BluetoothConnection.STATE_CONNECTED) {
            Toast.makeText(this.host.getContext(), "请先连接蓝牙设备", 0).show();
        } else if (strData.length() > 0) {
            // getBytes uses the platform default charset, so the peer has to decode with the same
            // one.
            this.connection.write(strData.getBytes());
        }
    }

    public void handleClose() {
        // The state goes to 2 while the connection stops and back to 3 before the posted onclose
        // handler has run.
        setState(2);
        if (this.connection != null) {
            this.connection.stop();
        }
        Object target = ScriptableObject.getProperty(this, "onclose");
        if (target instanceof Function) {
            // The catch covers only the posting of the runnable; an exception thrown by the script
            // happens later on the UI thread and is not handled here.
            try {
                this.host.getActivity().runOnUiThread(new BluetoothCloseRunnable(this, target));
            } catch (Exception e) {
                ErrorDialogs.showJsError(this.host, e);
                handleError(this.host);
            }
        }
        setState(3);
    }

    public static void handleError(AppUi ctx) {
        Bluetooth instance = ctx.getScrollState();
        Object target = ScriptableObject.getProperty(instance, "onerror");
        if (target instanceof Function) {
            ctx.getActivity().runOnUiThread(new BluetoothErrorRunnable(target, ctx, instance));
        }
    }

    public static void handleOpen(AppUi ctx) {
        Bluetooth instance = ctx.getScrollState();
        Object target = ScriptableObject.getProperty(instance, "onopen");
        if (target instanceof Function) {
            ctx.getActivity().runOnUiThread(new BluetoothOpenRunnable(target, ctx, instance));
        }
    }

    public void setConnection(BluetoothConnection connection) {
        this.connection = connection;
    }

    public BluetoothConnection getConnection() {
        return this.connection;
    }

    public void setAdapter(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public BluetoothAdapter getAdapter() {
        return this.adapter;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return this.state;
    }
}
