/*
 * Abstract MapView base whose constructor passes MapView two nulls.
 */
package com.fenrovia.engine;

abstract class ViewBase extends MapView
{

    protected ViewBase()
    {
        super(null, null);
    }

    static char emptyCharsA[] = new char[0];
    static char emptyCharsB[] = new char[0];

}
