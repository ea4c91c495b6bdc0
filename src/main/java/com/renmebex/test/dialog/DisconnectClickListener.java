/*
 * Click handler for the disconnect dialog's action button, which hands the dialog's connection to
 * the BluetoothManager2 singleton.
 */
package com.renmebex.test.dialog;

import android.content.DialogInterface;

import com.renmebex.test.manager.BluetoothManager2;

final class DisconnectClickListener
  implements DialogInterface.OnClickListener
{
  final BluetoothDialogs dialogs;

  DisconnectClickListener(BluetoothDialogs dialogs)
  {
    this.dialogs = dialogs;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    try
    {
      // Any Exception from the lookup or the call is caught and printed instead of leaving the
      // click handler.
      BluetoothManager2.getInstance().unselectDevice(this.dialogs.connection);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
