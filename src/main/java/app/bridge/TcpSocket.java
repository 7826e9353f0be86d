/*
 * Script TCP socket: the constructor starts a connect thread, and events go to the onopen,
 * onmessage, onclose and onerror properties, each read from this object when its event occurs and
 * called on the UI thread. state moves from 0 to 1 when connected, to 2 while closing, and to 3
 * after close.
 */
package app.bridge;

import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

public class TcpSocket extends ScriptableObject {
    AppUi host;
    Socket socket;
    int state = 0;

    @Override
    public String getClassName() {
        return "Socket";
    }

    public int getState() {
        return this.state;
    }

    public void jsConstructor(AppUi ctx, String adress, String port, String timeout) {
        this.host = ctx;
        new Thread(new SocketConnectRunnable(this, port, timeout, adress, ctx)).start();
    }

    public void send(String message) {
        try {
            // socket stays null until the connect thread assigns it, so a send before that is
            // dropped; an assigned but unconnected socket throws from getOutputStream and triggers
            // onerror.
            if (this.socket == null || this.socket.getOutputStream() == null) {
                return;
            }
            // The writer is only flushed, since closing it would close the socket's output stream.
            PrintWriter out = new PrintWriter(this.socket.getOutputStream());
            out.println(message);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            notifyError();
        }
    }

    public void close() {
        try {
            this.state = 2;
            try {
                if (this.socket != null) {
                    this.socket.shutdownInput();
                    this.socket.shutdownOutput();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A socket never connected reaches here as null and is skipped.
            if (this.socket != null) {
                this.socket.close();
            }
            Object target = ScriptableObject.getProperty(this, "onclose");
            if (target instanceof Function) {
                this.host.getActivity().runOnUiThread(new SocketCloseRunnable(this, target));
            }
            // state becomes 3 before the posted onclose handler runs; an IOException from close
            // skips this, leaves state at 2 and triggers onerror.
            this.state = 3;
        } catch (IOException e2) {
            e2.printStackTrace();
            notifyError();
        }
    }

    final void startReader() {
        new Thread(new SocketOpenThread(this)).start();
    }

    final void notifyError() {
        Object target = ScriptableObject.getProperty(this, "onerror");
        if (target instanceof Function) {
            this.host.getActivity().runOnUiThread(new SocketErrorRunnable(this, target));
        }
    }
}
