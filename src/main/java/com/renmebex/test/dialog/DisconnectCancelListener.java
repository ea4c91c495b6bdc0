/*
 * Cancel handler for the disconnect dialog, which only dismisses the dialog and leaves the
 * connection as it is.
 */
package com.renmebex.test.dialog;

import android.content.DialogInterface;

final class DisconnectCancelListener
  implements DialogInterface.OnClickListener
{
  final BluetoothDialogs dialogs;

  DisconnectCancelListener(BluetoothDialogs dialogs)
  {
    this.dialogs = dialogs;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
