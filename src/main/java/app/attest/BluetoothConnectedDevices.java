/*
 * Builds a comma-separated list of the names of paired Bluetooth devices that are currently
 * connected. Connection state comes from calling BluetoothDevice's non-public isConnected method
 * by reflection. It returns "" when there is no adapter, nothing is connected, or an exception
 * occurs.
 */
package app.attest;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * 获取蓝牙连接设备
 *
 */
public final class BluetoothConnectedDevices {

    /**
     * 蓝牙适配器
     */
    public static BluetoothAdapter adapter;

    /**
     * 获取蓝牙已连接设备名称
     *
     * @return 蓝牙已连接设备名称
     */
    public static String getConnectedDeviceNames() {
        // The public static field is overwritten on every call, so it holds the adapter from the
        // most recent call.
        adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            StringBuilder stringBuilder = new StringBuilder();
            if (adapter == null) {
                return "";
            }

            final Set<BluetoothDevice> deviceSet = adapter.getBondedDevices();
            if (deviceSet != null && deviceSet.size() > 0) {
                for (BluetoothDevice device : deviceSet) {
                    // The method is looked up again for each device, and a failed lookup or invoke
                    // ends the whole loop, so the caller gets "".
                    Method isConnected = BluetoothDevice.class
                            .getDeclaredMethod("isConnected");
                    isConnected.setAccessible(true);
                    boolean connected = (boolean) isConnected.invoke(device);
                    if (connected) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append(",");
                        }
                        // An unnamed device after the first entry still adds an empty slot:
                        // connected "A", then unnamed, then "B" gives "A,,B". An unnamed first
                        // device leaves no trace, so unnamed then "B" gives "B".
                        stringBuilder.append(TextUtils.isEmpty(device.getName()) ? "" : device.getName());
                    }
                }
            }

            return stringBuilder.length() == 0 ? "" : stringBuilder.toString();
        } catch (final NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            Log.i("ric", "NoSuchMethodException|IllegalAccessException|InvocationTargetException e:" + e.getMessage());
        } catch (Exception e) {
            Log.i("ric", "Exception e:" + e.getMessage());
        }
        return "";
    }
}
