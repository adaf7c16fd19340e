// Stand-in for the support library's CursorAdapter under its shrunk name (android.support.v4.c.a),
// the parent of android.support.v4.c.l: hands on to android.support.v4.widget.CursorAdapter from
// support-v4; a(...) is newView and b(...) newDropDownView.
package android.support.v4.c;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

public abstract class a extends android.support.v4.widget.CursorAdapter {
    public a(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    public abstract View a(Context context, Cursor cursor, ViewGroup parent);

    public View b(Context context, Cursor cursor, ViewGroup parent) {
        return a(context, cursor, parent);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return a(context, cursor, parent);
    }

    @Override
    public View newDropDownView(Context context, Cursor cursor, ViewGroup parent) {
        return b(context, cursor, parent);
    }
}
