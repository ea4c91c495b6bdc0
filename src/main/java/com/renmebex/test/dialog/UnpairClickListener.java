/*
 * Click handler for the unpair dialog's action button, which asks the platform to remove the bond
 * with the connection's device.
 */
package com.renmebex.test.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

final class UnpairClickListener
  implements DialogInterface.OnClickListener
{
  final BluetoothDialogs dialogs;

  UnpairClickListener(BluetoothDialogs dialogs)
  {
    this.dialogs = dialogs;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      // removeBond is called through reflection
      BluetoothDevice device = this.dialogs.connection.getDevice();
      // getMethod throws if the device class has no public no-argument removeBond, and any such
      // failure is caught and printed; the result of invoke is discarded.
      device.getClass().getMethod("removeBond").invoke(device);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
