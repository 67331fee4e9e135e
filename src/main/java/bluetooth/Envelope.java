/*
 * Base holder pairing a payload, either a String or a byte array, with one attachment slot that is
 * either a case-insensitive header map (type 1) or an Android Handler. Each accessor casts the
 * slot to the form it needs, so callers must use the matching form. Header methods need an
 * envelope of type 1 that has not since been given a Handler. getPayload and getPayloadBytes must
 * match the last payload setter.
 */
package bluetooth;

import android.os.Handler;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

public abstract class Envelope {
	private Object attachment;
	private Serializable payload;
	
	public final byte[] getPayloadBytes() { return (byte[])payload; }
	
	public Envelope(int type) {
		// type 1 keeps case-insensitive headers; otherwise the slot is left for a Handler
		if (type == 1) {
			 this.attachment = new TreeMap(String.CASE_INSENSITIVE_ORDER);
		}
		
	}
	
	public final String getHeader(String key)
	{
	    // Lookup ignores case, so "Content-Type" and "content-type" find the same entry; a missing
	    // key gives "" instead of null.
	    String result = ((String)((TreeMap)attachment).get(key));
	    return result != null ? result : "";
	}
	
	public final Handler getHandler() {
		return (Handler)attachment;
	}	
	
	public final String getPayload() { return (String)payload; }	  
	
	public final boolean hasHeader(String key)
	{
	    return ((TreeMap)attachment).containsKey(key);
	}

	public final Iterator getHeaderNames()
	{
	  return Collections.unmodifiableSet(((TreeMap)attachment).keySet()).iterator();
	}

	public final void putHeader(String key, String value)
	{
	    ((TreeMap)attachment).put(key, value);
	}
	
	public final void setPayloadBytes(byte[] data) { payload = data; }
	
	public final void setHandler(Handler handler) { this.attachment = handler; }
	
	public final void setPayload(String data) { payload = data; }
	
	
	
}
