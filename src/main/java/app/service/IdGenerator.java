/*
 * Hands out int IDs from one shared atomic counter; the first call returns 1, and each later call
 * one more.
 */
package app.service;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 產生唯一ID
 * */
public final class IdGenerator {
    private static final AtomicInteger counter = new AtomicInteger(0);

    /**
     * 流水號產生(ID)
     * */
    public static int nextId(){
        return counter.incrementAndGet();
    }
}
