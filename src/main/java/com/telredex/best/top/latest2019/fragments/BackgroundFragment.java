package com.telredex.best.top.latest2019.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telredex.best.top.latest2019.Adapters.ImageAdapter;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the rows of AppConfig.backgroundsJson that have a background image, in a three-column grid.
 */
public class BackgroundFragment extends Fragment {
    private RecyclerView backgroundList;
    JSONArray backgrounds;

    // Collects the rows with an "img" value into backgrounds; the returned list stays empty
    private ArrayList<Integer> loadBackgrounds(){
        ArrayList<Integer> items = new ArrayList<>();

        try {
            JSONObject jsonObj = new JSONObject(AppConfig.backgroundsJson);


            // A row without an "img" key reads as "" and is skipped. The catch handles backgroundsJson
            // that fails to parse, leaving backgrounds empty.
            for (int i = 0; i < jsonObj.getJSONArray("Sheet1").length(); ++i) {
                String bg = jsonObj.getJSONArray("Sheet1").getJSONObject(i).optString("img");
                if(!bg.equals("")){
                    JSONObject objectBG = jsonObj.getJSONArray("Sheet1").getJSONObject(i);

                    backgrounds.put(objectBG);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  items;
    }
    private void setupView(View view){

        // Must be reset before loadBackgrounds runs, because it appends to this array; reusing an
        // old array would repeat rows.
        backgrounds=new JSONArray();

        backgroundList = view.findViewById(R.id.recycler_back);
        // loadBackgrounds runs here, before the adapter is built, so the adapter receives
        // backgrounds already filled.
        ImageAdapter adapter = new ImageAdapter(getActivity(),getContext(),
                loadBackgrounds(), backgrounds);
        backgroundList.setLayoutManager(new GridLayoutManager(getContext(),3));
        backgroundList.setAdapter(adapter);
        backgroundList.hasFixedSize();
        backgroundList.setItemViewCacheSize(20);
        backgroundList.setDrawingCacheEnabled(true);
        backgroundList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = getLayoutInflater().inflate(R.layout.default_background_fragment_layout,container,false);

        setupView(v);

        return  v;
    }
}
