/*
 * Implements the scan and connect API on Android's Bluetooth LE stack. Each searchForDevice
 * subscription runs its own scan, and found records every named result by id in memory and by
 * address in shared preferences. connectToDevice resolves an id from either store and opens a
 * Session. Once connected, the Session discovers services and runs the heart rate notification
 * write, the battery read and the device information reads one at a time. Every event goes through
 * post to the main looper.
 */
package com.velvotro.sdk.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.velvotro.sdk.api.PolarBleApi;
import com.velvotro.sdk.api.PolarBleApiCallbackProvider;
import com.velvotro.sdk.api.errors.PolarInvalidArgument;
import com.velvotro.sdk.api.model.PolarDeviceInfo;
import com.velvotro.sdk.api.model.PolarHrData;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.FlowableEmitter;

/**
 * PolarBleApi over Android's Bluetooth LE API: scanning, connections, and the standard heart rate,
 * battery and device information services. Callbacks are delivered on the main thread.
 */
public class BDBleApiImpl extends PolarBleApi {
    /**
     * uuid16 is static, so these constants can call it during class initialisation; each expands a
     * 16-bit Bluetooth SIG id.
     */
    private static final UUID HR_SERVICE = uuid16(0x180D);
    private static final UUID HR_MEASUREMENT = uuid16(0x2A37);
    /**
     * Writing the enable-notification value to this descriptor asks the sensor to send heart rate
     * notifications.
     */
    private static final UUID CCCD = uuid16(0x2902);
    private static final UUID BATTERY_SERVICE = uuid16(0x180F);
    private static final UUID BATTERY_LEVEL = uuid16(0x2A19);
    private static final UUID DIS_SERVICE = uuid16(0x180A);
    // manufacturer, model, serial number, hardware, firmware, software revision
    private static final UUID[] DIS_CHARACTERISTICS = {uuid16(0x2A29), uuid16(0x2A24), uuid16(0x2A25),
            uuid16(0x2A27), uuid16(0x2A26), uuid16(0x2A28)};

    private final Context context;
    /**
     * All events go through this one main-thread handler, so they arrive in posting order, e.g.
     * deviceConnecting before deviceConnected.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is set from the caller's thread and read on the main thread when an
     * event runs.
     */
    private volatile PolarBleApiCallbackProvider callback;
    private boolean polarFilter = true;
    /**
     * infos and devices are keyed by deviceId, the last word of the advertised name; a later
     * device with the same id replaces the earlier one.
     */
    private final Map<String, PolarDeviceInfo> infos = new ConcurrentHashMap<>();
    private final Map<String, BluetoothDevice> devices = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Set<FlowableEmitter<PolarDeviceInfo>> scans = ConcurrentHashMap.newKeySet();

    private final BroadcastReceiver powerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields ERROR, and the TURNING_ states are neither ON nor OFF, so
            // none of these post anything.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                boolean on = state == BluetoothAdapter.STATE_ON;
                post(c -> c.blePowerStateChanged(on));
            }
        }
    };

    public BDBleApiImpl(Context context, int features) {
        super(features);
        this.context = context;
        context.registerReceiver(powerReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private BluetoothAdapter adapter() {
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    // Addresses of the devices found by any scan, so a remembered id can be reconnected after a restart.
    private SharedPreferences known() {
        return context.getSharedPreferences("polar_devices", Context.MODE_PRIVATE);
    }

    /**
     * Pads the id to four lowercase hex digits inside the Bluetooth base UUID: 0x2A37 gives
     * 00002a37-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid16(int id) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", id));
    }

    /**
     * The callback is read when the task runs, not when post is called; if none is set at that
     * moment, the event is dropped.
     */
    private void post(Consumer<PolarBleApiCallbackProvider> event) {
        handler.post(() -> {
            PolarBleApiCallbackProvider c = callback;
            if (c != null) event.accept(c);
        });
    }

    @Override
    public void setApiCallback(PolarBleApiCallbackProvider callback) {
        this.callback = callback;
    }

    @Override
    public void setPolarFilter(boolean enable) {
        polarFilter = enable;
    }

    @Override
    public Flowable<PolarDeviceInfo> searchForDevice() {
        // The lambda runs once per subscriber, so two subscribers start two scans; BUFFER queues
        // results without bound if a subscriber lags.
        return Flowable.create(emitter -> {
            BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
            // Flowable.create delivers this throw to the subscriber as onError; the scanner is
            // null while Bluetooth is off.
            if (scanner == null) throw new IllegalStateException("Bluetooth is off");
            ScanCallback scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    PolarDeviceInfo info = found(result);
                    if (info != null) emitter.onNext(info);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    emitter.tryOnError(new IllegalStateException("Scan failed: " + errorCode));
                }
            };
            scans.add(emitter);
            // The cancellable also runs when the emitter completes or errors, so shutDown's
            // onComplete and a failed scan both stop the scan and drop the emitter from scans.
            emitter.setCancellable(() -> {
                scans.remove(emitter);
                scanner.stopScan(scanCallback);
            });
            scanner.startScan(scanCallback);
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Takes the name from this advertisement, else the device's name. It returns null for a
     * missing or blank name, or, with the filter on, for one not starting with Polar. For "Polar
     * H10 1A2B3C4D" the id is "1A2B3C4D".
     */
    private PolarDeviceInfo found(ScanResult result) {
        BluetoothDevice device = result.getDevice();
        String name = result.getScanRecord() != null ? result.getScanRecord().getDeviceName() : null;
        if (name == null) name = device.getName();
        if (name == null || name.trim().isEmpty()) return null;
        if (polarFilter && !name.startsWith("Polar")) return null;
        String[] words = name.trim().split("\\s+");
        String deviceId = words[words.length - 1];
        PolarDeviceInfo info = new PolarDeviceInfo(deviceId, device.getAddress(), result.getRssi(), name,
                result.isConnectable());
        infos.put(deviceId, info);
        devices.put(deviceId, device);
        known().edit().putString(deviceId, device.getAddress()).apply();
        return info;
    }

    @Override
    public void connectToDevice(String identifier) throws PolarInvalidArgument {
        // Devices from scans in this process come first; otherwise an address stored by an earlier
        // scan lets a known id connect without scanning again.
        BluetoothDevice device = devices.get(identifier);
        if (device == null) {
            String address = known().getString(identifier, null);
            if (address == null) throw new PolarInvalidArgument("Unknown device: " + identifier);
            device = adapter().getRemoteDevice(address);
            infos.put(identifier, new PolarDeviceInfo(identifier, address, 0, device.getName(), true));
            devices.put(identifier, device);
        }
        // A repeated call while a session exists does nothing, so it does not open a second
        // connection for the same id.
        if (sessions.containsKey(identifier)) return;
        Session session = new Session(identifier, infos.get(identifier));
        // Stored before connecting, so the session's disconnect handler finds this exact entry
        // when it removes it.
        sessions.put(identifier, session);
        post(c -> c.deviceConnecting(session.info));
        // autoConnect false asks for a direct connection; onConnectionStateChange also stores the
        // gatt in case it runs before this assignment.
        session.gatt = device.connectGatt(context, false, session);
    }

    @Override
    public void disconnectFromDevice(String identifier) throws PolarInvalidArgument {
        // Only ids already loaded into memory are accepted. With no session or no gatt yet nothing
        // happens, and the disconnect completes in onConnectionStateChange.
        if (!devices.containsKey(identifier)) throw new PolarInvalidArgument("Unknown device: " + identifier);
        Session session = sessions.get(identifier);
        if (session != null && session.gatt != null) session.gatt.disconnect();
    }

    @Override
    public void shutDown() {
        // Iterates a copy because completing an emitter runs its cancellable, which removes it
        // from scans.
        for (FlowableEmitter<PolarDeviceInfo> emitter : new ArrayList<>(scans)) {
            emitter.onComplete();
        }
        for (Session session : new ArrayList<>(sessions.values())) {
            sessions.remove(session.id);
            if (session.gatt != null) {
                session.gatt.disconnect();
                session.gatt.close();
            }
        }
        try {
            context.unregisterReceiver(powerReceiver);
        } catch (IllegalArgumentException e) {
            // already shut down: DeviceManager.destroy runs at the end of each MainActivity
        }
    }

    /**
     * With features 5 (HR and battery), enabled(FEATURE_DEVICE_INFO) is 5 & 2 = 0, so false;
     * ALL_FEATURES enables all three.
     */
    private boolean enabled(int feature) {
        return (features & feature) != 0;
    }

    /**
     * Decodes the standard Heart Rate Measurement value. Flag bit 0 selects a 16-bit rate, bit 3
     * adds two energy bytes to skip, bit 4 means RR pairs follow, and bits 1 and 2 give contact
     * detected and contact supported. Bytes 10 48 00 04 (hex) give rate 72 and one RR of 1024,
     * which is 1000 ms.
     */
    static PolarHrData parseHr(byte[] value) {
        int flags = value[0] & 0xff;
        int i = 1;
        int hr;
        if ((flags & 0x01) != 0) {
            hr = uint16(value, i);
            i += 2;
        } else {
            hr = value[i++] & 0xff;
        }
        if ((flags & 0x08) != 0) i += 2;
        List<Integer> rrs = new ArrayList<>();
        List<Integer> rrsMs = new ArrayList<>();
        if ((flags & 0x10) != 0) {
            for (; i + 1 < value.length; i += 2) {
                int rr = uint16(value, i);
                rrs.add(rr);
                rrsMs.add(Math.round(rr * 1000f / 1024f));
            }
        }
        return new PolarHrData(hr, rrs, rrsMs, (flags & 0x02) != 0, (flags & 0x04) != 0);
    }

    private static int uint16(byte[] value, int i) {
        return (value[i] & 0xff) | ((value[i + 1] & 0xff) << 8);
    }

    /**
     * One connection. GATT reads and writes go through ops one at a time; each starts when the
     * previous one has completed.
     */
    private class Session extends BluetoothGattCallback {
        final String id;
        final PolarDeviceInfo info;
        volatile BluetoothGatt gatt;
        /**
         * Each op starts one GATT request and returns whether it started; they run singly because
         * Android's GATT client rejects a request while another is pending.
         */
        private final ArrayDeque<BooleanSupplier> ops = new ArrayDeque<>();
        private boolean busy;

        Session(String id, PolarDeviceInfo info) {
            this.id = id;
            this.info = info;
        }

        private synchronized void enqueue(BooleanSupplier op) {
            ops.add(op);
        }

        /**
         * An op that returns false gets no completion callback, so busy is cleared and the next op
         * is tried at once: if the first of three fails to start, the second starts in this same
         * call.
         */
        private synchronized void next() {
            while (!busy && !ops.isEmpty()) {
                busy = true;
                if (!ops.poll().getAsBoolean()) busy = false;
            }
        }

        /**
         * Called from every completion callback, success or not, so a failed request never stalls
         * the queue.
         */
        private synchronized void done() {
            busy = false;
            next();
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            this.gatt = gatt;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                post(c -> c.deviceConnected(info));
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // remove(id, this) removes the entry only if it is still this session, leaving a
                // newer session for the same id in place.
                sessions.remove(id, this);
                synchronized (this) {
                    // Drops pending ops for the dead connection; reconnecting needs another
                    // connectToDevice, which creates a new Session.
                    ops.clear();
                    busy = false;
                }
                gatt.close();
                post(c -> c.deviceDisconnected(info));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) return;
            BluetoothGattService hrService = gatt.getService(HR_SERVICE);
            if (enabled(FEATURE_HR) && hrService != null) {
                BluetoothGattCharacteristic measurement = hrService.getCharacteristic(HR_MEASUREMENT);
                BluetoothGattDescriptor cccd = measurement == null ? null : measurement.getDescriptor(CCCD);
                if (cccd != null) {
                    // setCharacteristicNotification enables local delivery and the descriptor
                    // write asks the sensor to notify; completion arrives in onDescriptorWrite.
                    enqueue(() -> {
                        gatt.setCharacteristicNotification(measurement, true);
                        cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        return gatt.writeDescriptor(cccd);
                    });
                }
            }
            BluetoothGattService battery = gatt.getService(BATTERY_SERVICE);
            if (enabled(FEATURE_BATTERY_INFO) && battery != null && battery.getCharacteristic(BATTERY_LEVEL) != null) {
                enqueue(() -> gatt.readCharacteristic(battery.getCharacteristic(BATTERY_LEVEL)));
            }
            BluetoothGattService dis = gatt.getService(DIS_SERVICE);
            if (enabled(FEATURE_DEVICE_INFO) && dis != null) {
                // Each present characteristic is its own op, read in array order after the heart
                // rate and battery ops.
                for (UUID uuid : DIS_CHARACTERISTICS) {
                    BluetoothGattCharacteristic characteristic = dis.getCharacteristic(uuid);
                    if (characteristic != null) enqueue(() -> gatt.readCharacteristic(characteristic));
                }
            }
            // Starts the first queued op; nothing runs without this call.
            next();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && CCCD.equals(descriptor.getUuid())
                    && HR_MEASUREMENT.equals(descriptor.getCharacteristic().getUuid())) {
                post(c -> c.hrFeatureReady(id));
            }
            done();
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && value != null) read(characteristic.getUuid(), value);
            done();
        }

        /**
         * Older platforms call this overload and newer ones the byte[] one, so each read reaches
         * read and done once.
         */
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        /**
         * Any characteristic other than battery level comes from the device information reads and
         * becomes UTF-8 text. Battery level is its first byte, 0 to 255, and an empty value posts
         * nothing.
         */
        private void read(UUID uuid, byte[] value) {
            if (BATTERY_LEVEL.equals(uuid)) {
                if (value.length > 0) {
                    int level = value[0] & 0xff;
                    post(c -> c.batteryLevelReceived(id, level));
                }
            } else {
                String text = new String(value, StandardCharsets.UTF_8);
                post(c -> c.disInformationReceived(id, uuid, text));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            // Needs the flags byte plus at least one rate byte; notifications bypass the queue, so
            // done is not called.
            if (HR_MEASUREMENT.equals(characteristic.getUuid()) && value != null && value.length > 1) {
                PolarHrData data = parseHr(value);
                post(c -> c.hrNotificationReceived(id, data));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }
    }
}
