package provider;

import transform.ResourceDecoder;

/**
 * Supplies the decoder that turns one kind of data into one kind of resource.
 */
public interface LoadProvider {
    ResourceDecoder getSourceDecoder();
}
