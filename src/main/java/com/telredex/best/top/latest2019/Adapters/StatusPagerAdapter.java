/*
 * Pages through status strings one per page in a ViewPager, each shown in a TextView inflated from
 * a row layout. instantiateItem adds the view to the container and returns the view itself as the
 * page key, which isViewFromObject and destroyItem rely on.
 */
package com.telredex.best.top.latest2019.Adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telredex.best.top.latest2019.R;

import java.util.ArrayList;

public class StatusPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<String> statuses;
    private LayoutInflater inflater;

    /**
     * The inflater is fetched once here and reused for every page.
     */
    public StatusPagerAdapter(Context context, ArrayList<String> statuses)
    {
        this.context= context;
        this.statuses = statuses;
        inflater=(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.lis_status_adapter_layout, container, false);
        TextView text = itemView.findViewById(R.id.tv_list_status_adapter);
        // The Java literals match a backslash followed by n or r, not real line breaks; for
        // example, the text a\nb, stored as five characters, is shown as ab.
        text.setText(statuses.get(position).replace("\\n","").replace("\\r",""));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be cast back and removed.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity comparison works because the page key is the page view itself.
        return view == o;
    }

    @Override
    public int getCount() {
        return statuses.size();
    }
}
