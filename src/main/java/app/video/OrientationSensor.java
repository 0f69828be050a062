package app.video;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns accelerometer readings into the device orientation in degrees, as
 * android.view.OrientationEventListener does, and keeps the last x reading for
 * Jzvd.autoFullscreen.
 */
public class OrientationSensor implements SensorEventListener {

    public static float lastX;

    private static OrientationSensor instance;

    private final SensorManager sensorManager;
    private Listener listener;

    public interface Listener {
        void onOrientationChanged(int degrees);
    }

    private OrientationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static OrientationSensor getInstance(Context context) {
        if (instance == null) {
            instance = new OrientationSensor(context.getApplicationContext());
        }
        return instance;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start(Listener listener) {
        this.listener = listener;
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        lastX = event.values[0];
        // Lying flat gives no orientation, as in OrientationEventListener.
        if ((x * x + y * y) * 4 < z * z) {
            return;
        }
        int degrees = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
        listener.onOrientationChanged((degrees % 360 + 360) % 360);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
