/*
 * Contract for turning a source object and two int arguments into a resource, with an id string.
 */
package transform;

import java.io.IOException;

import resource.WebMessageHandler;

public abstract interface ResourceDecoder
{
    public abstract WebMessageHandler decode(int i, int j, Object obj) throws IOException;

    public abstract String getId();
}
