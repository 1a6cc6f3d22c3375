/*
 * Shows each item of a CharSequence array through ArrayAdapter's default binding, then makes the
 * row text black and centered. SecurityMenuListener uses it for its channel list.
 */
package com.ralbezo.ihomekit;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

class CenteredTextAdapter extends ArrayAdapter<CharSequence> {
    final SecurityMenuListener owner;

    CenteredTextAdapter(SecurityMenuListener owner, Context context, int resource, CharSequence[] items) {
        super(context, resource, items);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The resource layout must contain a TextView with id android.R.id.text1, because the cast
        // and styling below depend on it.
        View view = super.getView(position, convertView, parent);
        TextView text4 = (TextView) view.findViewById(android.R.id.text1);

        text4.setTextColor(Color.BLACK);
        text4.setGravity(Gravity.CENTER);
        return view;
    }
}
