/*
 * List adapter that pairs each group name with a drawable logo by position and inflates a fresh
 * activity_groups row for every call.
 */
package com.stone.tv.box;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class GroupsAdapter extends ArrayAdapter<String> {
    Context context;
    int[] images;
    String[] names;

    GroupsAdapter(Context context, String[] groupNames, int[] imags) {
        // The row count comes from groupNames, so imags needs at least that many entries or
        // getView throws ArrayIndexOutOfBoundsException.
        super(context, R.layout.activity_groups, R.id.groups_name_list, groupNames);
        this.context = context;
        this.images = imags;
        this.names = groupNames;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing parent with attachToRoot false lets the row take the list's layout params
        // without adding it to the parent here.
        View row = inflater.inflate(R.layout.activity_groups, parent, false);

        ImageView image = row.findViewById(R.id.groups_logo);
        TextView groupName = row.findViewById(R.id.groups_name_list);

        image.setImageResource(images[postion]);
        groupName.setText(names[postion]);

        return row;
    }
}
