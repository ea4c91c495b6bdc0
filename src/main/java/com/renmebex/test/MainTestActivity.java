package com.renmebex.test;

import android.app.Activity;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.view.View;

import java.io.FileDescriptor;

/**
 * Has IBinder's methods with inert answers: no descriptor, no local interface, not alive, and every
 * transaction reports it was not handled.
 */
public class MainTestActivity extends Activity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		
	}

	public String getInterfaceDescriptor() {
		return null;
	}

	public boolean pingBinder() {
		return false;
	}

	public boolean isBinderAlive() {
		return false;
	}

	public IInterface queryLocalInterface(String descriptor) {
		return null;
	}

	public void dump(FileDescriptor fd, String[] args) {
		
	}

	public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
		
	}

	public boolean transact(int code, Parcel data, Parcel reply, int flags) {
		return false;
	}

	public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
		return false;
	}
}
