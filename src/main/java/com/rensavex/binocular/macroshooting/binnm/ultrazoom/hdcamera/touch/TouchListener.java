/*
 * Empty interface that declares no methods.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.touch;

public interface TouchListener {
}
