package transcode;

import java.util.HashMap;
import java.util.Map;

import drawable.LoadedDrawable;
import wrapper.BitmapWrapper;

/**
 * The transcoder for each pair of decoded class and shown class.
 */
public class TranscoderRegistry {
    private final Map<String, ResourceTranscoder> transcoders = new HashMap<>();

    public synchronized void register(Class decodedClass, Class transcodedClass, ResourceTranscoder transcoder) {
        transcoders.put(decodedClass.getName() + "->" + transcodedClass.getName(), transcoder);
    }

    /**
     * The transcoder of image-or-gif wrappers into drawables, the one the drawable requests use.
     */
    public synchronized ResourceTranscoder get() {
        return transcoders.get(BitmapWrapper.class.getName() + "->" + LoadedDrawable.class.getName());
    }
}
