/*
 * Keeps an in-memory list of BLE devices for a ListView and shows each row's name and MAC. Rows
 * whose device BleManager reports as connected get a different tint. Devices come in through
 * addDevice, which first drops any entry with the same key, and removeDisconnected prunes devices
 * that are no longer connected; callers then call notifyDataSetChanged. getView reuses row views
 * through a DeviceViewHolder kept in the view's tag. It also attaches a fresh DeviceClickListener
 * to each row, which reads the listener given to setListener only when the row is clicked.
 */
package app.norsavia.org.tw.BluetoothCust;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.norsavia.org.tw.R;

import com.clj.fastble.BleManager;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;

import dialog.AgreementDialogListener;

public final class BluetoothDeviceAdapter extends BaseAdapter
{
    /**
     * Backing list in insertion order, so list position i is index i; it is replaced only in the
     * constructor.
     */
    private ArrayList<BleDevice> devices;
    private Context context;
    /**
     * Package-private so DeviceClickListener can read it at click time; it stays null until
     * setListener is called, and then a click only recolours the row.
     */
    AgreementDialogListener listener;
    public final int getCount() {
        return devices.size();
    }


    /**
     * Positions past the end return null instead of throwing.
     */
    public final Object getItem(int i) {
        return i >= devices.size() ? null : ((Object) ((BleDevice)devices.get(i)));
    }

    public final long getItemId(int i) {
        return 0L;
    }

    /**
     * Because every addition goes through removeDuplicate first, the list holds at most one entry
     * per key, and a device seen again moves to the end with its new data.
     */
    public final void addDevice(BleDevice bleDevice) {
        removeDuplicate(bleDevice);
        devices.add(bleDevice);
    }

    public final void removeDisconnected() {
        for(int i = 0; i < devices.size(); i++)
        {
            BleDevice bledevice = (BleDevice)devices.get(i);
            // Connection state is asked of the BleManager singleton each time rather than stored
            // in the list.
            if(!BleManager.getInstance().isConnected(bledevice))
            {
                devices.remove(i);
                // Stepping back re-checks the slot just filled by the shift; for example, removing
                // index 2 of 5 moves the old index 3 into index 2.
                i--;
            }
        }

    }

    /**
     * Entries whose key equals the new device's key are taken out.
     */
    public final void removeDuplicate(BleDevice bleDevice) {
        for(int i = 0; i < devices.size(); i++)
        {
            BleDevice bledevice = (BleDevice)devices.get(i);
            if(bleDevice.getKey().equals(bledevice.getKey()))
                devices.remove(i);
        }

    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        DeviceViewHolder bluetoothdeviceviewholder;
        BleDevice bledevice;
        // A recycled row already carries its holder in its tag, so the findViewById lookups run
        // once per inflated row.
        if(view != null)
        {
            bluetoothdeviceviewholder = (DeviceViewHolder)view.getTag();
        } else
        {
            view = View.inflate(context, R.layout.bluetooth_adapter, null);
            bluetoothdeviceviewholder = new DeviceViewHolder();
            view.setTag(bluetoothdeviceviewholder);
            bluetoothdeviceviewholder.nameView = (TextView)view.findViewById(R.id.tvName);
            bluetoothdeviceviewholder.keyView = (TextView)view.findViewById(R.id.tvKey);
            bluetoothdeviceviewholder.itemLayout = (RelativeLayout)view.findViewById(R.id.adapterItem);
        }
        // For an out-of-range position the device is null: the text and colours stay as the
        // recycled view had them, and the click listener gets a null device.
        if(i >= devices.size())
            bledevice = null;
        else
            bledevice = (BleDevice)devices.get(i);
        if(bledevice != null) {
            boolean flag = BleManager.getInstance().isConnected(bledevice);
            String s = bledevice.getName();
            String s1 = bledevice.getMac();
            bluetoothdeviceviewholder.nameView.setText(s);
            bluetoothdeviceviewholder.keyView.setText(s1);
            int color = -1;
            // The background is set on every bind, connected or not, so a recycled row never keeps
            // the tint of the device it showed before.
            if(flag)
            {
                color = -2434342;
                bluetoothdeviceviewholder.nameView.setTextColor(-14816842);
                bluetoothdeviceviewholder.keyView.setTextColor(-14816842);
            } else {
                bluetoothdeviceviewholder.nameView.setTextColor(-16777216);
                bluetoothdeviceviewholder.keyView.setTextColor(-16777216);
            }
            view.setBackgroundColor(color);
        }
        // A new listener is made on each bind so that it holds the device now shown at this
        // position, not the one the recycled view held before.
        bluetoothdeviceviewholder.itemLayout.setOnClickListener(new DeviceClickListener(this, bledevice));
        return view;
    }


    public final void setListener(AgreementDialogListener onDeviceClickListener) {
        listener = onDeviceClickListener;
    }


    public BluetoothDeviceAdapter(Context context) {
        devices = new ArrayList();
        this.context = context;
        devices = new ArrayList();
    }
}
