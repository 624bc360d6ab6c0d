/*
 * Holds one shared Logger in a mutable static field, created when the class loads.
 */
package com.rensavex.binocular.macroshooting.binnm.ultrazoom.hdcamera.logging;

public final class LoggerHolder {
    public static Logger logger = new Logger();
}
