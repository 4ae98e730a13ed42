/*
 * Fragment that only inflates fragment_settings into the given container and logs attach and
 * detach; it holds no state.
 */
package com.veldanix.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veldanix.amlogic_launcher2.R;

/**
 * Settings fragment for our launcher.
 */
public class SettingsFragment extends Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Log.i("SettingsFragment", "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("SettingsFragment", "onDetach");
    }
}
