/*
 * Reports the sensors the SensorManager lists: how many there are, and their names joined by
 * commas. Both methods return null for a null context. Only the name lookup guards against a
 * missing service and catches exceptions.
 */
package app.attest;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;

import java.util.List;

public final class SensorUtils {

    /**
     * 获取传感器数量
     *
     * @return 传感器数量
     */
    public static String getSensorCount(Context context) {
        if (context == null) {
            return null;
        }
        final SensorManager senSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        final List<Sensor> sensors = senSensorManager.getSensorList(Sensor.TYPE_ALL);
        // A null list counts as "0"; otherwise the result is the size as text, e.g. "42".
        return sensors == null ? "0" : String.valueOf(sensors.size());
    }

    /**
     * 获取传感器名称
     *
     * @return 传感器名称
     */
    public static String getSensorNames(Context context) {
        if (context == null) {
            return null;
        }

        String supportedSensors = null;
        try {
            final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                final List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
                final StringBuilder sensors = new StringBuilder();
                for (Sensor sensor : sensorList) {
                    sensors.append(sensor.getName()).append(",");
                }
                // Each name gets a trailing comma, which the substring drops, so "Accel,Gyro,"
                // becomes "Accel,Gyro". An empty list leaves the result null rather than "".
                if (sensors.length() > 0) {
                    supportedSensors = sensors.substring(0, sensors.length() - 1);
                }
            }
        } catch (Exception e) {
            Log.i("ric", "getSupportedSensors exception :" + e.getMessage());
        }
        return supportedSensors;
    }
}
