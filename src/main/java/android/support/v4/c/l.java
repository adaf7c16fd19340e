package android.support.v4.c;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class l extends a {
    private int k;
    private int j_3;
    private LayoutInflater l;

    public l(Context context, int layout, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
        this.k = layout;
        this.j_3 = layout;
        this.l = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public View a(Context context, Cursor cursor, ViewGroup parent) {
        return this.l.inflate(this.j_3, parent, false);
    }

    @Override
    public View b(Context context, Cursor cursor, ViewGroup parent) {
        return this.l.inflate(this.k, parent, false);
    }
}
