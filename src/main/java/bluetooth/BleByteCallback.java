/*
 * Callback base for read, write and notify events; its Envelope is built with type 0, so it starts
 * without a header map.
 */
package bluetooth;

public abstract class BleByteCallback extends Envelope   
{

    public BleByteCallback()
    {
        super(0);
    }

    public abstract void onRead();

    public abstract void onWrite();

    public abstract void onNotify(byte data[]);	 
}
