/*
 * Keeps three indicator buttons for network, wifi and USB storage in step with the device's state.
 * onAttach fetches the ConnectivityManager and WifiManager, onCreateView binds the buttons, and
 * onActivityCreated does the first refresh. Because of this, handleNetworkChange and
 * handleUsbChange need all three steps to have run first. USB re-checks go through the handler as
 * a delayed message 1 rather than running at once.
 */
package com.veldanix.launcher;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.veldanix.amlogic_launcher2.R;
import com.veldanix.launcher.util.DeviceUtils;

public class ConnectivityFragment extends Fragment {

	/**
	 * Package-private, unlike the other two buttons, so classes in this package can reach it
	 * directly.
	 */
	CompoundButton usbButton;
	private CompoundButton networkButton;
	private CompoundButton wifiButton;
	
	private ConnectivityManager connectivityManager;
	private WifiManager wifiManager;
	
	private Handler handler;
	
	public ConnectivityFragment(){
		super();
		// Built in the constructor so the handler exists before any lifecycle callback posts to
		// it.
		handler = new ConnectivityHandler(this);
	}
	
	
	
	final void setButtonChecked(CompoundButton btn, boolean checked){
		btn.setChecked(checked);
	}



	public void handleNetworkChange(){
		Log.d("ConnectivityFragment", "handleNetworkChange");
		
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		final NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// A null active network, as when nothing is connected, leaves the network button
		// unchecked.
		setButtonChecked(networkButton, networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected());
		setButtonChecked(wifiButton, wifiManager.isWifiEnabled() && wifiInfo.isConnected());
		
		// A wifi connection is shown only on the wifi indicator
		if(wifiManager.isWifiEnabled() && wifiInfo.isConnected()){
			// Runs after the first two calls, so when wifi is up networkButton is first set and
			// then cleared here, leaving only wifiButton checked.
			setButtonChecked(networkButton, false);
		}
	}
	
	public void handleUsbChange(boolean isMounted){
		Log.d("ConnectivityFragment", "handleUsbChange");
		
		// Message 1 makes the handler re-check the USB state
		handler.removeMessages(1);
		// Dropping any pending message 1 before posting debounces bursts: calls at 0 ms and 300 ms
		// give a single re-check at 800 ms.
		handler.sendEmptyMessageDelayed(1, 500L);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.i("ConnectivityFragment", "onActivityCreated");
		
		handleNetworkChange();
		
		if(DeviceUtils.hasExternalSd()){
			setButtonChecked(usbButton, true);
		}else{
			Log.d("ConnectivityFragment", "doesn't detect usb device, retry again after 2000 milliseconds.");
			// Without external storage the USB button keeps its layout state, and message 1 asks
			// for one later re-check.
			handler.sendEmptyMessageDelayed(1, 2000L);
		}
	}



	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.i("ConnectivityFragment", "onAttach");
		
		// onAttach runs before onActivityCreated, so both managers are set by the time
		// handleNetworkChange first reads them.
		connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_connectivity, container, false);
		
		usbButton = (CompoundButton)view.findViewById(R.id.usb);
		networkButton = (CompoundButton)view.findViewById(R.id.network);
		wifiButton = (CompoundButton)view.findViewById(R.id.wifi);
		return view;
	}


	@Override
	public void onDetach() {
		super.onDetach();
		Log.i("ConnectivityFragment", "onDetach");
	}

}
