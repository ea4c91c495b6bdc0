/*
 * Backs the detail screen's list with the rows that the load task builds, each a five-field String
 * array; row views are inflated once and then reused.
 */
package com.Jalrofen.DMM.activities.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norribex.iDMMBLE.R;

import java.util.List;
import java.util.Locale;

/**
 * The table of readings: rows of number, name, function, value and time.
 */
final class DetailTableAdapter extends BaseAdapter {
   final HistoryDetailActivity activity;
   /**
    * A raw list of String arrays: getView casts each entry, so an element of any other type throws
    * ClassCastException there.
    */
   private final List rows;

   DetailTableAdapter(HistoryDetailActivity activity, List rows) {
      this.activity = activity;
      this.rows = rows;
   }

   @Override
   public int getCount() {
      return rows.size();
   }

   @Override
   public Object getItem(int position) {
      return rows.get(position);
   }

   @Override
   public long getItemId(int position) {
      // The position doubles as the id, since a row carries no key of its own.
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      if (convertView == null) {
         // Inflates only when the list offers no recycled view; a recycled one keeps its layout
         // and only gets new text.
         convertView = LayoutInflater.from(activity).inflate(R.layout.history_detail_items, null);
      }
      // Indexes 0 to 4 must follow the order in which LoadDetailsTask fills each array, or the
      // columns show the wrong fields.
      String[] row = (String[]) rows.get(position);
      ((TextView) convertView.findViewById(R.id.detail_number)).setText(row[0]);
      ((TextView) convertView.findViewById(R.id.detail_name)).setText(row[1]);
      ((TextView) convertView.findViewById(R.id.detail_fun)).setText(row[2]);
      ((TextView) convertView.findViewById(R.id.detail_value)).setText(row[3]);
      // English shows 12-hour times, as the record's header does.
      ((TextView) convertView.findViewById(R.id.detail_time)).setText(
            Locale.getDefault().getLanguage().equals("en") ? HistoryDetailActivity.convertToAmPm(row[4]) : row[4]);
      return convertView;
   }
}
