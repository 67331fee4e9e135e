package com.fenrovia.engine;

/**
 * Type of SAILSMapView.getInfoHolder(), which gives none.
 */
public final class HospitalInfoHolder {
}
