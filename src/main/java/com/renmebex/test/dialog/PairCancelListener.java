/*
 * Cancel handler for the pair dialog, which only dismisses the dialog and starts no bonding.
 */
package com.renmebex.test.dialog;

import android.content.DialogInterface;

final class PairCancelListener
  implements DialogInterface.OnClickListener
{
  final BluetoothDialogs dialogs;

  PairCancelListener(BluetoothDialogs dialogs)
  {
    this.dialogs = dialogs;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
