/*
 * Holds a named, versioned download's file and path, both initially null.
 */
package com.fenrovia.engine;

import java.io.File;

final class DownloadTarget {
    String name;
    File file;
    String version;
    String path;
    {
        file=null;
        path=null;
    }
}
