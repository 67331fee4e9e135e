package transcode;

import resource.WebMessageHandler;

/**
 * Turns a decoded resource into the resource a target shows (e.g. a bitmap into a drawable).
 */
public interface ResourceTranscoder {
    WebMessageHandler transcode(WebMessageHandler resource);
}
