// Stand-in for a BLE heart-rate strap: plays one through Robolectric's Bluetooth shadows (advertising, GATT heart-rate, battery and device-information services).
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class HeartRateSensor {
    public final String name, address;
    /** Sent in each measurement's sensor-contact bit. */
    public boolean contact = true;
    private final BluetoothDevice device;
    private final BluetoothGattCharacteristic hr, battery;
    /**
     * One descriptor serves every link, so once any client enables notifications, sendHeartRate
     * notifies all connected links; a real strap keeps this setting separately for each client.
     */
    private final BluetoothGattDescriptor cccd;
    private final BluetoothGattService[] services;
    private final List<BluetoothGatt> links = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /** A strap advertising [name] (e.g. "Polar H10 1A2B3C4D") from [address]. */
    public HeartRateSensor(String name, String address, int batteryLevel) {
        this.name = name;
        this.address = address;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        BluetoothGattService hrs = service(0x180D);
        hr = characteristic(hrs, 0x2A37, BluetoothGattCharacteristic.PROPERTY_NOTIFY, null);
        cccd = new BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE);
        hr.addDescriptor(cccd);
        BluetoothGattService bas = service(0x180F);
        battery = characteristic(bas, 0x2A19, BluetoothGattCharacteristic.PROPERTY_READ, new byte[]{(byte) batteryLevel});
        BluetoothGattService dis = service(0x180A);
        String[] words = name.split(" ");
        // Manufacturer, model and serial number come from the first, second-to-last and last words
        // of the name, so "Strap H1 ABC" gives Strap, H1 and ABC; a real strap stores these values
        // apart from its name.
        characteristic(dis, 0x2A29, BluetoothGattCharacteristic.PROPERTY_READ, text(words[0]));
        characteristic(dis, 0x2A24, BluetoothGattCharacteristic.PROPERTY_READ, text(words[words.length - 2]));
        characteristic(dis, 0x2A25, BluetoothGattCharacteristic.PROPERTY_READ, text(words[words.length - 1]));
        services = new BluetoothGattService[]{hrs, bas, dis};
    }

    /** Makes the advertisement heard by running scans and by scans started later; needs the phone's Bluetooth on. */
    public void advertise() {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner == null) throw new IllegalStateException("Bluetooth is off");
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2);
        adv.write(0x01);
        adv.write(0x06);
        byte[] local = text(name);
        adv.write(local.length + 1);
        adv.write(0x09);
        adv.write(local, 0, local.length);
        adv.write(3);
        adv.write(0x03);
        adv.write(0x0D);
        adv.write(0x18);
        // Each call yields a single result with a fixed RSSI of -60 dBm, while a real strap keeps
        // advertising with an RSSI that varies.
        ScanResult result = new ScanResult(device, 0x11 /* connectable, legacy */,
                BluetoothDevice.PHY_LE_1M, ScanResult.PHY_UNUSED, ScanResult.SID_NOT_PRESENT, ScanResult.TX_POWER_NOT_PRESENT,
                -60, ScanResult.PERIODIC_INTERVAL_NOT_PRESENT, ScanRecord.parseFromBytes(adv.toByteArray()),
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner shadow = shadowOf(scanner);
        shadow.addScanResult(result);
        for (ScanCallback callback : shadow.getScanCallbacks())
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
    }

    /** Notifies a Heart Rate Measurement to each link that enabled notifications. */
    public void sendHeartRate(int bpm, int... rrs) {
        ByteArrayOutputStream m = new ByteArrayOutputStream();
        m.write((bpm > 255 ? 0x01 : 0) | 0x04 | (contact ? 0x02 : 0) | (rrs.length > 0 ? 0x10 : 0));
        m.write(bpm);
        if (bpm > 255) m.write(bpm >> 8);
        for (int rr : rrs) {
            m.write(rr);
            m.write(rr >> 8);
        }
        byte[] value = m.toByteArray();
        if (!Arrays.equals(cccd.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) return;
        hr.setValue(value);
        for (BluetoothGatt gatt : new ArrayList<>(links))
            if (shadowOf(gatt).isConnected()) shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, hr, value);
    }

    public void setBatteryLevel(int level) {
        battery.setValue(new byte[]{(byte) level});
    }

    /** The strap leaves range: every link drops. */
    public void dropLinks() {
        for (BluetoothGatt gatt : new ArrayList<>(links)) shadowOf(gatt).notifyDisconnection(address);
        links.clear();
    }

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        for (BluetoothGattService s : services) shadow.addDiscoverableService(s);
        shadow.allowCharacteristicNotification(hr);
        main.post(() -> {
            links.add(gatt);
            shadow.notifyConnection(address);
        });
    }

    private static BluetoothGattService service(int id) {
        return new BluetoothGattService(uuid(id), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService service, int id, int properties, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(id), properties, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        service.addCharacteristic(c);
        return c;
    }

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static UUID uuid(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }
}
