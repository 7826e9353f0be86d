package app.bridge;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.application.MSMApplication;
import cn.brinelin.msm.javascript.JsAcceleration;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Function;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

public class SensorModule extends ScriptableObject implements SensorEventListener {
    private AppUi page;
    SensorManager sensorManager;
    Sensor sensor;

    private PositionData acceleration;
    private int sensorAccuracy;
    private Function onDataCallback;
    private Function onTimer;
    // 0: one-shot reading callback, 1: timer callback
    int callbackMode = 0;

    @Override
    public String getClassName() {
        return null;
    }

    public void jsConstructor() {
        this.page = WidgetUtil.unwrapWidget(this);
        initSensorManager();
    }

    private void initSensorManager() {
        this.sensorManager = (SensorManager) this.page.getActivity().getSystemService("sensor");
    }

    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == 1 && this.sensorAccuracy >= 2) {
            Date date = new Date();
            String dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
            this.acceleration.setProvider(dateText);
            this.acceleration.setAccuracy(event.values[0]);
            this.acceleration.setSpeed(event.values[1]);
            this.acceleration.setAltitude(event.values[2]);
            dispatchReading();
        }
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor.getType() == 1) {
            this.sensorAccuracy = accuracy;
        }
    }

    public void startListening(Function dataCallback, Function unavailableCallback) {
        this.callbackMode = 0;
        this.onDataCallback = dataCallback;
        this.acceleration = (PositionData) WidgetUtil.createWidget(this.page, "Acceleration", JsAcceleration.class);
        List<Sensor> sensors = this.sensorManager.getSensorList(1);
        if (sensors != null && sensors.size() > 0) {
            this.sensor = sensors.get(0);
            this.sensorManager.registerListener(this, this.sensor, 2);
        } else {
            stopWithCallback(unavailableCallback);
        }
    }

    private void dispatchReading() {
        stopListening();
        if (this.callbackMode == 0) {
            try {
                this.onDataCallback.call(this.page.getPageListener(), this.page, this, new Object[]{this.acceleration});
            } catch (Exception e) {
                ErrorDialogs.showJsError(this.page, e);
            }
        }
        if (this.callbackMode == 1) {
            try {
                this.onTimer.call(this.page.getPageListener(), this.page, this, new Object[]{this.acceleration});
            } catch (Exception e2) {
                ErrorDialogs.showJsError(this.page, e2);
            }
        }
    }

    private void stopWithCallback(Function callback) {
        stopListening();
        try {
            callback.call(this.page.getPageListener(), this.page, this, new Object[0]);
        } catch (Exception e) {
            ErrorDialogs.showJsError(this.page, e);
        }
    }

    private void stopListening() {
        this.sensorManager.unregisterListener(this);
        this.sensorAccuracy = 0;
    }

    public String startTimer(Function timerCallback, Function unavailableCallback, NativeObject options) {
        String timerId = UUID.randomUUID().toString();
        Integer frequency = WidgetUtil.getInt(options, "frequency", Integer.valueOf(3000));
        this.onTimer = timerCallback;
        this.acceleration = (PositionData) WidgetUtil.createWidget(this.page, "Acceleration", JsAcceleration.class);
        List<Sensor> sensors = this.sensorManager.getSensorList(1);
        if (sensors == null || sensors.size() <= 0) {
            stopWithCallback(unavailableCallback);
        } else {
            Timer timer = new Timer();
            timer.schedule(new SensorRegistrationTask(this, sensors), 0, (long) frequency.intValue());
            ((MSMApplication) this.page.getActivity().getApplicationContext()).timers.put(timerId, timer);
        }
        return timerId;
    }

    public void stopTimer(String timerId) {
        MSMApplication application = (MSMApplication) this.page.getActivity().getApplicationContext();
        Timer timer = application.timers.get(timerId);
        if (timer != null) {
            timer.cancel();
            application.timers.remove(timerId);
        }
    }
}
