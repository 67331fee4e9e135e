/*
 * Stateless transcoder, shared through get(), that returns the very resource object it receives.
 */
package transcode;

import resource.WebMessageHandler;

/**
 * Hands the decoded resource on unchanged.
 */
public final class IdentityTranscoder implements ResourceTranscoder {
    private static final IdentityTranscoder INSTANCE = new IdentityTranscoder();

    public static IdentityTranscoder get() {
        return INSTANCE;
    }

    @Override
    public final WebMessageHandler transcode(WebMessageHandler resource) {
        // No new resource is made; the caller gets its own object back.
        return resource;
    }
}
