/*
 * Builds three AlertDialogs for one connection: pair, unpair and disconnect. Each dialog shows the
 * device name and address and has a neutral action button and a negative cancel button. The
 * listener objects receive this instance and read the connection from its field.
 */
package com.renmebex.test.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.renmebex.test.bluetooth.BluetoothConnection;

final public class BluetoothDialogs
{
  /**
   * Package-private, so the listener classes in this package can read the connection directly.
   */
  BluetoothConnection connection;

  public BluetoothDialogs(BluetoothConnection connection)
  {
    this.connection = connection;
  }

  public final void showPairDialog(Activity activity) {
    // Name saved for this address, falling back to the device name
    String str = activity.getSharedPreferences("BLUETOOTH_DEVICE_INFO", Context.MODE_PRIVATE).getString(this.connection.getDevice().getAddress(), this.connection.getName());

    // The neutral button starts bonding through PairClickListener, and the negative button only
    // dismisses the dialog.
    new AlertDialog.Builder(activity).setMessage("设备:" + str + "\n" + "地址" + ':' + this.connection.getAddress()).setNeutralButton("配对", new PairClickListener(this)).setNegativeButton("取消", new PairCancelListener(this)).show();
  }

  public final void showUnpairDialog(Activity activity)
  {
    // Unlike the pair dialog, this shows the connection's own name with no preference lookup.
    new AlertDialog.Builder(activity).setMessage("设备:" + this.connection.getName() + "\n" + "地址" + ':' + this.connection.getAddress()).setNeutralButton("取消配对", new UnpairClickListener(this)).setNegativeButton("取消", new UnpairCancelListener(this)).show();
  }

  /**
   * Takes a plain Context rather than an Activity, because it reads no preferences.
   */
  public final void showConnectedDialog(Context context)
  {
    new AlertDialog.Builder(context).setMessage("设备:" + this.connection.getName() + "\n" + "地址" + ':' + this.connection.getAddress()).setNeutralButton("断开连接", new DisconnectClickListener(this)).setNegativeButton("取消", new DisconnectCancelListener(this)).show();
  }
}
