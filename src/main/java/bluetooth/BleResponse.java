package bluetooth;

import result.BleResult;

public abstract class BleResponse extends Envelope   
{
    public BleResponse()
    {
        // Type 0 builds no header map, so header methods cannot be used here.
        super(0);
    }

    public abstract void onResult(BleResult result);

    public abstract void onValue(byte data[]); 
}
