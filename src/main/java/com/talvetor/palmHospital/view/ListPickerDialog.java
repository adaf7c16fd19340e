package com.talvetor.palmHospital.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A dialog listing the adapter's rows and, after them, a cancel row; the item listener gets the
 * cancel row as the position after the last item.
 */
public class ListPickerDialog {
	private final AlertDialog dialog;
	private final ListView listView;

	public ListPickerDialog(Context context, ListAdapter adapter) {
		listView = new ListView(context);
		TextView cancelRow = new TextView(context);
		cancelRow.setText("取消");
		cancelRow.setPadding(32, 24, 32, 24);
		listView.addFooterView(cancelRow);
		listView.setAdapter(adapter);
		dialog = new AlertDialog.Builder(context).setView(listView).create();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void show() {
		dialog.show();
	}

	public void close() {
		dialog.dismiss();
	}
}
