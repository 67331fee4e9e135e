package com.fenrovia.engine;

/**
 * Has no methods; BuildingFetchTask casts it to VersionChecker.
 */
public interface BuildingFetchCallback
{
}
