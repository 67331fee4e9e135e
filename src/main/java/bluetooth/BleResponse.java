/*
 * Response callback that receives a BleException result and raw byte values; its Envelope is built
 * with type 0, so it starts without a header map.
 */
package bluetooth;

import com.clj.fastble.exception.BleException;

public abstract class BleResponse extends Envelope   
{
    public BleResponse()
    {
        super(0);
    }

    public abstract void onResult(BleException result);

    public abstract void onValue(byte data[]); 
}
