/*
 * Feeds font choices to an AdapterView, pairing each typeface with the name at the same index. The
 * row count comes from the typeface list, so the name list must hold at least as many entries.
 */
package com.telredex.best.top.latest2019.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telredex.best.top.latest2019.R;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter{

    Context context;
    ArrayList<Typeface> typefaces;
    private LayoutInflater inflater;
    /**
     * Holds the text view of the row most recently built by getView.
     */
    TextView fontText;
    ArrayList<String> fontNames;

    public  FontAdapter(Context con,ArrayList<Typeface> font,ArrayList<String> names){

        context=con;
        typefaces = font;
        fontNames=names;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return typefaces.size();
    }

    @Override
    public Object getItem(int i) {
        return typefaces.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Each call inflates a new row, writes the font's name into it and draws that name in the
        // font itself.
        View vi = inflater.inflate(R.layout.font_style_select, null);
        fontText = vi.findViewById(R.id.font_style);
        fontText.setText(fontNames.get(i));
        fontText.setTypeface(typefaces.get(i));
        System.gc();
        return vi;
    }
}
