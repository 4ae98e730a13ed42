/*
 * Unchecked wrapper keeping the given throwable as its cause, for paths that cannot declare
 * checked exceptions.
 */
package com.veldanix.launcher.weather;

/**
 * A runtime wrapper around an exception already thrown, allowing that exception
 * to propagate further.
 */
public class ParseRuntimeException
  extends RuntimeException
{
  public ParseRuntimeException(Throwable original)
  {
    super(original);
  }
}
