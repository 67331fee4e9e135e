/*
 * A single shared Closeable whose close does nothing, for code that needs a Closeable but has
 * nothing to release.
 */
package closeable;

import java.io.Closeable;

/**
 * 一个什么都不做的 {@link Closeable} 实现
 */
public final class NoOpCloseable implements Closeable {
    private static final NoOpCloseable INSTANCE = new NoOpCloseable();

    /**
     * @return 静态共享的一个实例
     */
    public static NoOpCloseable getInstance() {
        return INSTANCE;
    }

    @Override
    public final void close() {
    }

    private NoOpCloseable() {
    }
}
