/*
 * Contract for transforming a resource toward a target width and height, identified by an id.
 */
package transform;

import resource.WebMessageHandler;

public interface Transformation2
{
    public abstract String getId();

    public abstract WebMessageHandler transform(WebMessageHandler resource, int outWidth, int outHeight);
	
}
