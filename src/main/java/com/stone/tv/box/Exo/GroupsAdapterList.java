/*
 * Shows group names with matching image resource ids as rows of an Android list, each row built
 * from the groups layout with a logo and a name.
 */
package com.stone.tv.box.Exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.stone.tv.box.R;

public class GroupsAdapterList extends ArrayAdapter<String> {

    Context context;
    int[] images;
    String[] names;

    /**
     * The images array must be at least as long as strGroups, because getView reads both arrays at
     * the same position.
     */
    GroupsAdapterList(Context c , String[] strGroups, int img[]) {
        super(c, R.layout.activity_groups,R.id.groups_name_list, strGroups);
        this.context = c;
        this.images = img;
        this.names = strGroups;
    }

    @Override
    public View getView(int postion, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so rows are never reused
        // while scrolling.
        @SuppressLint({"ViewHolder", "InflateParams"}) View row = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_groups, parent, false);

        ImageView image = row.findViewById(R.id.groups_logo);
        TextView topic = row.findViewById(R.id.groups_name_list);

        image.setImageResource(this.images[postion]);
        topic.setText(this.names[postion]);

        return row;
    }
}
