/*
 * Click handler for the pair dialog's action button, which asks the platform to bond with the
 * connection's device.
 */
package com.renmebex.test.dialog;

import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;

final class PairClickListener
  implements DialogInterface.OnClickListener
{
  final BluetoothDialogs dialogs;

  PairClickListener(BluetoothDialogs dialogs)
  {
    this.dialogs = dialogs;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      // createBond is called through reflection
      BluetoothDevice device = this.dialogs.connection.getDevice();
      // getMethod throws if the device class has no public no-argument createBond, and that and
      // any invoke failure are caught and printed; the call's result is discarded.
      device.getClass().getMethod("createBond").invoke(device);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
}
