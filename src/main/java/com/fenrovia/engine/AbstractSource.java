/*
 * Empty abstract base type that declares no fields, methods or constructors.
 */
package com.fenrovia.engine;

public abstract class AbstractSource
{
}
