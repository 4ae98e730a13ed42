/*
 * Temperature scale chosen when building the weather feed request.
 */
package com.veldanix.launcher.service;

public enum TemperatureUnit {
	FAHRENHEIT, CELSIUS
}
