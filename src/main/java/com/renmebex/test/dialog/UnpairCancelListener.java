/*
 * Cancel handler for the unpair dialog, which only dismisses the dialog and leaves the bond in
 * place.
 */
package com.renmebex.test.dialog;

import android.content.DialogInterface;

final class UnpairCancelListener
  implements DialogInterface.OnClickListener
{
  final BluetoothDialogs dialogs;

  UnpairCancelListener(BluetoothDialogs dialogs)
  {
    this.dialogs = dialogs;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
