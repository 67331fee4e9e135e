/*
 * Predicate over integer coordinate pairs: accept reports whether the pair x, y passes.
 */
package com.fenrovia.engine;

public interface CoordinateFilter {
    boolean accept(int x, int y);
}
