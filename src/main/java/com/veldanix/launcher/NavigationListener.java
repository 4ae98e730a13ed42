/*
 * Callback that receives real list indexes for navigation selection and click events.
 */
package com.veldanix.launcher;

public interface NavigationListener {
    public void onNavigationSelected(int position);
    public void onNavigationClicked(int position);
}
