package com.alveno.map.ui.activity;

import com.fenrovia.engine.u0_2;

/**
 * Adds no members, so concrete subclasses implement all of u0_2.
 */
abstract class BaseMapCallback implements u0_2 {
}
