/*
 * Caches one device row's views; BluetoothDeviceAdapter keeps it in the row's tag.
 */
package app.norsavia.org.tw.BluetoothCust;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class DeviceViewHolder
{

    TextView nameView;
    TextView keyView;
    RelativeLayout itemLayout;

}
