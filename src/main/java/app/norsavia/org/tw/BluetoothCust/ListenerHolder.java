/*
 * Holds a single DialogHelper, created once when the class is first initialised.
 */
package app.norsavia.org.tw.BluetoothCust;

import dialog.DialogHelper;

abstract class ListenerHolder
{
         static final DialogHelper helper;

        static
        {
            helper = new DialogHelper();
        }
}
