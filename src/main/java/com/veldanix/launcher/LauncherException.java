/*
 * Checked exception for launcher errors, optionally carrying a numeric error code.
 */
package com.veldanix.launcher;

/**
 * Exception for Launcher.
 */
public class LauncherException extends Exception {
    /**
     * Stays -1 for the no-argument and wrapping constructors.
     */
    private int errorCode = -1;

    public LauncherException() {
    }

    public LauncherException(Exception e) {
        super(e);
    }

    public LauncherException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }
}
