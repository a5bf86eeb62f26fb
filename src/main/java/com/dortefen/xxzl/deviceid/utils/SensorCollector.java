/*
 * Records at most one reading per sensor into sensorValues, which starts with "os" set to
 * "android". collectSensorValues registers this object as listener for each sensor that passes the
 * filters. onSensorChanged unregisters that sensor at its first event and stores the reading under
 * "k" plus the type number. The value is Arrays.toString of all values, except for three type
 * codes, which keep only the first value.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import java.util.Arrays;
import java.util.HashMap;

public class SensorCollector implements SensorEventListener {
    private HashMap<String,String> sensorValues = new HashMap<>();

    private SensorManager sensorManager;

    public SensorCollector(Context pContext) {
        sensorValues.put("os", "android");
        sensorManager = (SensorManager) pContext.getSystemService(Context.SENSOR_SERVICE);
    }

    public void collectSensorValues() {
        try {
            for (Sensor s: sensorManager.getSensorList(Sensor.TYPE_ALL)) {
                // Skips sensors named with "Secondary", three specific type codes, and, on API 21
                // and later where isWakeUpSensor exists, wake-up sensors.
                if (s.getName().contains("Secondary")) {
                    continue;
                }
                if (s.getType() == 33171009) {
                    continue;
                }
                if (s.getType() == 33171000) {
                    continue;
                }
                if (s.getType() == 18) {
                    continue;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && s.isWakeUpSensor()) {
                    continue;
                }
                sensorManager.registerListener(this, s, SensorManager.SENSOR_DELAY_GAME);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            // Unregistering at the first event keeps each sensor to one reported value.
            sensorManager.unregisterListener(this, event.sensor);
            String value = Arrays.toString(event.values);
            switch (event.sensor.getType()) {
                case 33171002:
                case 33171006:
                case 33171007:
                    // For these types only the first value is kept, so values {1.5, 0.0, 0.0} give
                    // "[1.5]" instead of "[1.5, 0.0, 0.0]".
                    value = String.format("[%s]", event.values[0]);
                    break;
                default:
                    break;
            }
            sensorValues.put(String.format("k%s", event.sensor.getType()), value);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
