package app.bridge;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.brinelin.msm.ui.AppUi;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A serial (RFCOMM) link to one Bluetooth device: listens for an incoming connection, or connects
 * to a chosen device, then reads and writes bytes. Reports to the handler with what 1 (state change,
 * arg1 the new state), 2 (bytes read: arg1 count, obj buffer), 3 (bytes written), 4 (connected, data
 * "device_name") and 5 (failure, data "toast").
 */
public class BluetoothConnection {
    /** States: 0 nothing, 1 listening, 2 connecting, 3 connected. */
    static final int STATE_NONE = 0;
    static final int STATE_LISTEN = 1;
    static final int STATE_CONNECTING = 2;
    static final int STATE_CONNECTED = 3;

    private static final UUID SERIAL_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final String SERVICE_NAME = "BluetoothSerial";

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private AcceptThread acceptThread;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private int state;

    public BluetoothConnection(Activity activity, Handler handler, AppUi page) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
        this.state = STATE_NONE;
    }

    private synchronized void setState(int state) {
        this.state = state;
        this.handler.obtainMessage(1, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return this.state;
    }

    /**
     * Drops any connection and listens for a device to connect.
     */
    public synchronized void start() {
        cancelConnecting();
        cancelConnected();
        if (this.acceptThread == null) {
            this.acceptThread = new AcceptThread();
            this.acceptThread.start();
        }
        setState(STATE_LISTEN);
    }

    /**
     * Connects to the device; secure chooses an authenticated link.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        if (this.state == STATE_CONNECTING) {
            cancelConnecting();
        }
        cancelConnected();
        this.connectThread = new ConnectThread(device, secure);
        this.connectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        cancelConnecting();
        cancelConnected();
        if (this.acceptThread != null) {
            this.acceptThread.cancel();
            this.acceptThread = null;
        }
        this.connectedThread = new ConnectedThread(socket);
        this.connectedThread.start();
        Message msg = this.handler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        msg.setData(bundle);
        this.handler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        cancelConnecting();
        cancelConnected();
        if (this.acceptThread != null) {
            this.acceptThread.cancel();
            this.acceptThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * Sends the bytes when connected; otherwise does nothing.
     */
    public void write(byte[] out) {
        ConnectedThread thread;
        synchronized (this) {
            if (this.state != STATE_CONNECTED) {
                return;
            }
            thread = this.connectedThread;
        }
        thread.write(out);
    }

    private void cancelConnecting() {
        if (this.connectThread != null) {
            this.connectThread.cancel();
            this.connectThread = null;
        }
    }

    private void cancelConnected() {
        if (this.connectedThread != null) {
            this.connectedThread.cancel();
            this.connectedThread = null;
        }
    }

    /**
     * Reports the failure and goes back to listening.
     */
    private void fail(String text) {
        Message msg = this.handler.obtainMessage(5);
        Bundle bundle = new Bundle();
        bundle.putString("toast", text);
        msg.setData(bundle);
        this.handler.sendMessage(msg);
        start();
    }

    private static void close(java.io.Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class AcceptThread extends Thread {
        private final BluetoothServerSocket serverSocket;

        AcceptThread() {
            BluetoothServerSocket socket = null;
            try {
                socket = adapter != null ? adapter.listenUsingRfcommWithServiceRecord(SERVICE_NAME, SERIAL_UUID) : null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.serverSocket = socket;
        }

        @Override
        public void run() {
            while (serverSocket != null && BluetoothConnection.this.getState() != STATE_CONNECTED) {
                BluetoothSocket socket;
                try {
                    socket = serverSocket.accept();
                } catch (IOException e) {
                    break;
                }
                if (socket == null) {
                    continue;
                }
                synchronized (BluetoothConnection.this) {
                    if (state == STATE_LISTEN || state == STATE_CONNECTING) {
                        connected(socket, socket.getRemoteDevice());
                    } else {
                        close(socket);
                    }
                }
            }
        }

        void cancel() {
            close(serverSocket);
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;
        private final boolean secure;
        private volatile boolean cancelled;

        ConnectThread(BluetoothDevice device, boolean secure) {
            this.device = device;
            this.secure = secure;
        }

        @Override
        public void run() {
            if (adapter != null) {
                adapter.cancelDiscovery();
            }
            try {
                socket = secure ? device.createRfcommSocketToServiceRecord(SERIAL_UUID)
                        : device.createInsecureRfcommSocketToServiceRecord(SERIAL_UUID);
                socket.connect();
            } catch (IOException e) {
                close(socket);
                if (!cancelled) {
                    fail("无法连接设备");
                }
                return;
            }
            synchronized (BluetoothConnection.this) {
                connectThread = null;
            }
            connected(socket, device);
        }

        void cancel() {
            cancelled = true;
            close(socket);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private InputStream in;
        private OutputStream out;
        private volatile boolean cancelled;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            try {
                this.in = socket.getInputStream();
                this.out = socket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (in != null) {
                try {
                    int bytes = in.read(buffer);
                    if (bytes < 0) {
                        throw new IOException("closed");
                    }
                    handler.obtainMessage(2, bytes, -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    if (!cancelled) {
                        fail("设备连接已断开");
                    }
                    break;
                }
            }
        }

        void write(byte[] bytes) {
            try {
                out.write(bytes);
                handler.obtainMessage(3, -1, -1, bytes).sendToTarget();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        void cancel() {
            cancelled = true;
            close(socket);
        }
    }
}
