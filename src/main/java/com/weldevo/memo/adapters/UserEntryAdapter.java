/*
 * Feeds a list view with winners-board rows built from UserEntry objects. Each row is inflated
 * once, its three text views are kept in a holder on the row's tag, and every later call to
 * getView only refills the holder. The list is used as given and not copied.
 */
package com.weldevo.memo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weldevo.memo.net.UserEntry;

import java.util.List;

import pl.weldevo.memo.R;

/**
 * Rows of the winners board: place, name and points; the player's own row is highlighted.
 */
public class UserEntryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UserEntry> entries;
	private int ownRowColor;

	public UserEntryAdapter(Context context, List<UserEntry> entries) {
		inflater = LayoutInflater.from(context);
		this.entries = entries;
		// The highlight colour is read once here rather than on every row.
		ownRowColor = context.getResources().getColor(R.color.own_row);
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows have no ids of their own, so the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserEntryViewHolder holder;
		// A null convertView means no recycled row is available. The holder saves three
		// findViewById lookups on each reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.user_entry_row, parent, false);
			holder = new UserEntryViewHolder();
			holder.place = (TextView) convertView.findViewById(R.id.place);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.points = (TextView) convertView.findViewById(R.id.points);
			convertView.setTag(holder);
		} else {
			holder = (UserEntryViewHolder) convertView.getTag();
		}
		UserEntry entry = entries.get(position);
		// A position of 3 shows as "3.".
		holder.place.setText(entry.getPosition() + ".");
		holder.name.setText(entry.getUsername());
		holder.points.setText(String.valueOf(entry.getPoints()));
		// A recycled row may still carry the highlight from the player's own entry, so every other
		// row must be set back to transparent explicitly.
		convertView.setBackgroundColor(entry.isMyPos() ? ownRowColor : Color.TRANSPARENT);
		return convertView;
	}
}
