// Stand-in for the unserved shake detector library: detects shakes from the accelerometer
// through SensorManager, with the settings of its ShakeOptions.
package safety.com.br.android_shake_detector.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

public class ShakeDetector {

    /** One detector listens at a time: starting one stops the one started before. */
    private static ShakeDetector active;
    private static ShakeCallback lastCallback;

    private final ShakeOptions options;
    private ShakeCallback callback;
    private SensorManager sensorManager;
    private int jolts;
    private long firstJoltAt;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            double force = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
            if (force <= options.sensibility) {
                return;
            }
            long now = SystemClock.elapsedRealtime();
            if (jolts == 0 || now - firstJoltAt > options.interval) {
                jolts = 0;
                firstJoltAt = now;
            }
            jolts++;
            if (jolts >= options.shakeCount) {
                jolts = 0;
                if (callback != null) {
                    callback.onShake();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public ShakeDetector(ShakeOptions options) {
        this.options = options;
    }

    public ShakeDetector start(Context context, ShakeCallback callback) {
        lastCallback = callback;
        return start(context);
    }

    /** Starts listening; the callback is the one last given to start (or none). */
    public ShakeDetector start(Context context) {
        if (active != null) {
            active.destroy(context);
        }
        callback = lastCallback;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(sensorListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        active = this;
        return this;
    }

    /** Stops listening (on the SensorManager it was started with). */
    public void destroy(Context context) {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        if (active == this) {
            active = null;
        }
    }
}
