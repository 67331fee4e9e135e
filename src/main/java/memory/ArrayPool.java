package memory;

/**
 * The image loader's memory cache of loaded resources. It keeps nothing, so there is nothing to
 * clear or trim.
 */
public class ArrayPool {
    public void clearMemory() {
    }

    public void trimMemory(int level) {
    }
}
