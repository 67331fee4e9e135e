package com.fenrovia.engine;

/**
 * BuildingFetchTask reports the building record through these (it casts to VersionChecker).
 */
public interface BuildingFetchCallback
{
    void onLoaded();

    void onFailure();
}
