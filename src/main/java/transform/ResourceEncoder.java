/*
 * Contract for writing an object to a buffered stream, reporting success, with an id.
 */
package transform;

import java.io.BufferedOutputStream;

public abstract interface ResourceEncoder
{
    public abstract boolean encode(Object obj, BufferedOutputStream out);

    public abstract String getId();
}
