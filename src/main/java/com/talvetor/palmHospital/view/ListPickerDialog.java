package com.talvetor.palmHospital.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Dialog listing the items to pick from and, as the last row, 取消; taps go to the listener, which
 * closes the dialog.
 */
public class ListPickerDialog extends Dialog {
    public ListPickerDialog(Context context, String[] items,
            AdapterView.OnItemClickListener listener) {
        super(context);
        List<String> rows = new ArrayList<String>(Arrays.asList(items));
        rows.add("取消");
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(listener);
        setContentView(listView);
    }

    public void close() {
        dismiss();
    }
}
