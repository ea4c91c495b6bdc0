package com.Jalrofen.DMM.activities.engineer;

import com.Jalrofen.DMM.activities.more.MoreExportActivity;

/**
 * The e-mail export form, as the project screens name it.
 */
public class EngineerExport extends MoreExportActivity {
}
