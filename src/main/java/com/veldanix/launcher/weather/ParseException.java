/*
 * Checked exception carrying only a message, with no wrapped cause.
 */
package com.veldanix.launcher.weather;

/**
 * A generic exception with a message.
 */
public class ParseException
  extends Exception
{
  public ParseException(String message)
  {
    super(message);
  }
}
