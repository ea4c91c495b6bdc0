package com.renmebex.test;

import android.app.Activity;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.view.View;

import java.io.FileDescriptor;

/**
 * Implements IBinder with inert answers: no descriptor, no local interface, not alive, and every
 * transaction reports it was not handled.
 */
public class MainTestActivity extends Activity implements IBinder, View.OnClickListener{

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public String getInterfaceDescriptor() {
		return null;
	}

	@Override
	public boolean pingBinder() {
		return false;
	}

	@Override
	public boolean isBinderAlive() {
		return false;
	}

	@Override
	public IInterface queryLocalInterface(String descriptor) {
		return null;
	}

	@Override
	public void dump(FileDescriptor fd, String[] args) {
		
	}

	@Override
	public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
		
	}

	@Override
	public boolean transact(int code, Parcel data, Parcel reply, int flags) {
		return false;
	}

	@Override
	public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
		return false;
	}
}
