package com.alveno.map.ui.activity;

import com.fenrovia.engine.DownloadListener;

/**
 * Adds no members, so concrete subclasses implement all of DownloadListener.
 */
abstract class BaseMapCallback implements DownloadListener {
}
