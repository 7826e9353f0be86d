package app.bridge;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.diagnostic.ErrorDialogs;
import app.diagnostic.WidgetUtil;

import cn.brinelin.msm.javascript.JsCompassError;
import cn.brinelin.msm.javascript.JsCompassHeading;
import cn.brinelin.msm.ui.AppUi;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.ScriptableObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The script's compass: reads the heading from the orientation sensor once or repeatedly.
 */
public abstract class CompassService extends ScriptableObject {
    /**
     * The code passed to the error callback when the device has no orientation sensor.
     */
    private static final String NOT_SUPPORTED = "20";

    private AppUi page;
    private SensorManager sensorManager;
    private final Map<String, HeadingListener> watches = new HashMap<String, HeadingListener>();

    public void jsConstructor() {
        this.page = WidgetUtil.unwrapWidget(this);
        this.sensorManager = (SensorManager) this.page.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Calls success once with the next reading, or fail at once when there is no sensor.
     */
    public void getCurrentHeading(Function success, Function fail) {
        start(new HeadingListener(success, fail, -1));
    }

    /**
     * Calls success with a reading at most every options.frequency ms (default 100) until
     * clearWatch is called with the returned id.
     */
    public String watchHeading(Function success, Function fail, NativeObject options) {
        String id = UUID.randomUUID().toString();
        Integer frequency = options != null ? WidgetUtil.getInt(options, "frequency", Integer.valueOf(100)) : Integer.valueOf(100);
        HeadingListener listener = new HeadingListener(success, fail, frequency.intValue());
        if (start(listener)) {
            this.watches.put(id, listener);
        }
        return id;
    }

    public void clearWatch(String id) {
        HeadingListener listener = this.watches.remove(id);
        if (listener != null) {
            this.sensorManager.unregisterListener(listener);
        }
    }

    private boolean start(HeadingListener listener) {
        Sensor sensor = this.sensorManager != null ? this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION) : null;
        if (sensor == null) {
            CompassErrorData error = (CompassErrorData) WidgetUtil.createWidget(this.page, "CompassError", JsCompassError.class);
            error.setCode(NOT_SUPPORTED);
            call(listener.fail, error);
            return false;
        }
        this.sensorManager.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_UI);
        return true;
    }

    private void call(Function callback, Object value) {
        if (callback == null) {
            return;
        }
        try {
            callback.call(this.page.getPageListener(), this.page, this, new Object[] { value });
        } catch (Exception e) {
            ErrorDialogs.showJsError(this.page, e);
        }
    }

    /**
     * Reports readings of one getCurrentHeading (frequency -1: the first reading, then stops) or
     * one watch.
     */
    private class HeadingListener implements SensorEventListener {
        final Function success;
        final Function fail;
        final int frequency;
        long lastReport = 0;
        float accuracy = 0;

        HeadingListener(Function success, Function fail, int frequency) {
            this.success = success;
            this.fail = fail;
            this.frequency = frequency;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            long now = System.currentTimeMillis();
            if (frequency < 0) {
                sensorManager.unregisterListener(this);
            } else if (now - lastReport < frequency) {
                return;
            }
            lastReport = now;
            CompassHeadingData heading = (CompassHeadingData) WidgetUtil.createWidget(page, "CompassHeading", JsCompassHeading.class);
            heading.setMagneticHeading(event.values[0]);
            heading.setTrueHeading(event.values[0]);
            heading.setHeadingAccuracy(accuracy);
            heading.setTimestamp(String.valueOf(now));
            call(success, heading);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            this.accuracy = accuracy;
        }
    }
}
