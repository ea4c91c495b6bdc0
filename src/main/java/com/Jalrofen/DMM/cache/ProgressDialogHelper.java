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

  /**
   * Any earlier dialog is dismissed first so only one stays open; a cancel button is added only
   * when isShowDownload is set.
   */
  public final void showProgress(Context context, String shouMessage, boolean isShowDownload, DialogInterface.OnClickListener listener)
  {
	int spinner = ProgressDialog.STYLE_SPINNER;
	boolean flag = false;
    dismissDialog();
    try
    {
      dialog = null;
      dialog = new ProgressDialog(context);
      dialog.setProgressStyle(spinner);
      dialog.setMessage(shouMessage);
      dialog.setIndeterminate(flag);
      // Not cancelable, so only the cancel button, when present, or dismissDialog closes it.
      dialog.setCancelable(flag);
      String cancel = context.getResources().getString(R.string.cancel);
      if (isShowDownload)
      {
        dialog.setButton(cancel, listener);
      }
      dialog.show();
      return;
    }
    catch (Exception localException)
    {
    }
  }
}
