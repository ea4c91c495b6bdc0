/*
 * Shows a single spinner progress dialog that the back key cannot cancel, optionally with a cancel
 * button wired to the caller's listener, and closes it on request.
 */
package com.Jalrofen.DMM.cache;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norribex.iDMMBLE.R;

public final class ProgressDialogHelper
{
  ProgressDialog dialog;

  public final void dismissDialog()
  {
    if (this.dialog != null)
    {
      this.dialog.dismiss();
      this.dialog = null;
    }
  }

  public final void showProgress(Context context, String message, boolean isShowDownload, DialogInterface.OnClickListener listener)
  {
    // Closing any earlier dialog first keeps at most one dialog on screen and in the field.
    dismissDialog();
    try
    {
      dialog = new ProgressDialog(context);
      dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      dialog.setMessage(message);
      dialog.setIndeterminate(false);
      dialog.setCancelable(false);
      String cancel = context.getResources().getString(R.string.cancel);
      if (isShowDownload)
      {
        dialog.setButton(cancel, listener);
      }
      dialog.show();
    }
    catch (Exception e)
    {
    }
  }
}
