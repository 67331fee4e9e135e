package provider;

import model.ModelLoader;
import transcode.ResourceTranscoder;
import transform.ResourceDecoder;

/**
 * Everything one request needs: the loader of the model's data, the decoder of that data and the
 * transcoder of the decoded resource.
 */
public class CompositeLoadProvider implements LoadProvider {
    private final ModelLoader modelLoader;
    private final ResourceTranscoder transcoder;
    private final LoadProvider loadProvider;

    public CompositeLoadProvider(ModelLoader modelLoader, ResourceTranscoder transcoder, LoadProvider loadProvider) {
        this.modelLoader = modelLoader;
        this.transcoder = transcoder;
        this.loadProvider = loadProvider;
    }

    public ModelLoader getModelLoader() {
        return modelLoader;
    }

    public ResourceTranscoder getTranscoder() {
        return transcoder;
    }

    @Override
    public ResourceDecoder getSourceDecoder() {
        return loadProvider.getSourceDecoder();
    }
}
