/*
 * Grid adapter for the home buttons: position i shows the text titleIds[i] with the icon
 * iconIds[i] drawn above it. The constructor decodes a reference bitmap only to learn its size,
 * and getView scales every icon to three fifths of that size, so all buttons get the same icon
 * bounds. Views are recycled through a ButtonViewHolder stored as the view tag.
 */
package com.talvetor.palmHospital.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvetor.palm.jiangsuplat.R;

import java.util.List;

public class HomeButtonAdapter extends BaseAdapter
{
	private List<Integer> titleIds;
	private List<Integer> iconIds;
	private Activity activity;
	private int iconHeight, iconWidth;

	public HomeButtonAdapter(Activity context, List<Integer> titleIds,
			List<Integer> iconIds)
	{
		this.titleIds = titleIds;
		this.iconIds = iconIds;
		this.activity = context;
		// The bitmap is recycled right after its width and height are read; only those two ints
		// are kept.
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.icon_daohang_selector);
		iconWidth = bitmap.getWidth();
		iconHeight = bitmap.getHeight();
		bitmap.recycle();
	}

	@Override
	public int getCount()
	{
		return titleIds.size();
	}

	@Override
	public Object getItem(int position)
	{
		return titleIds.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int id = titleIds.get(position);
		ButtonViewHolder viewHolder;
		if (convertView == null)
		{
			viewHolder = new ButtonViewHolder(this);
			convertView = activity.getLayoutInflater().inflate(
					R.layout.home_button, null);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ButtonViewHolder) convertView.getTag();
		}

		viewHolder.label = (TextView) convertView.findViewById(R.id.btn1);
		// A title id of 0 or less marks an empty slot: text and icon are cleared so a recycled
		// view shows nothing. For other slots iconIds must hold an entry at the same position.
		if (id > 0)
		{
			viewHolder.label.setText(titleIds.get(position));
			Drawable iconStart = activity.getResources().getDrawable(
					iconIds.get(position));
			// Integer math: a 100 by 80 reference bitmap gives bounds of 60 by 48.
			iconStart.setBounds(0, 0, iconWidth * 3 / 5, iconHeight * 3 / 5);
			viewHolder.label.setCompoundDrawables(null, iconStart, null, null);
		}
		else
		{
			viewHolder.label.setText("");
			viewHolder.label.setCompoundDrawables(null, null, null, null);
		}
		return convertView;
	}
}
