package com.telredex.best.top.latest2019.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telredex.best.top.latest2019.Adapters.GradientAdapter;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the rows of AppConfig.backgroundsJson that have a gradient value, in a three-column grid.
 */
public class GradientFragment extends  Fragment {
    private RecyclerView gradientList;
    JSONArray gradients;

    // Collects the rows with a "gradiant" value into gradients; the returned list stays empty
    private ArrayList<Integer> loadGradients(){
        ArrayList<Integer> items = new ArrayList<>();

        try {
            JSONObject jsonObj = new JSONObject(AppConfig.backgroundsJson);


            for (int i = 0; i < jsonObj.getJSONArray("Sheet1").length(); ++i) {
                // The lookup uses the exact key "gradiant". A row without it reads as "" and is
                // skipped.
                String bg = jsonObj.getJSONArray("Sheet1").getJSONObject(i).optString("gradiant");
                if(!bg.equals("")){
                    JSONObject objectBG = jsonObj.getJSONArray("Sheet1").getJSONObject(i);

                    gradients.put(objectBG);

                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return  items;
    }
    private void setupView(View view){

        // Reset before loadGradients, which appends to it, so a rebuilt view does not repeat rows.
        gradients=new JSONArray();

        gradientList = view.findViewById(R.id.recycler_gradient);
        // loadGradients runs while the arguments are evaluated, so gradients is filled before the
        // adapter holds it.
        GradientAdapter adapter = new GradientAdapter(getContext(), loadGradients(), getActivity(), gradients);
        gradientList.setLayoutManager(new GridLayoutManager(getContext(),3));
        gradientList.setAdapter(adapter);
        gradientList.hasFixedSize();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = getLayoutInflater().inflate(R.layout.default_gradient_fragment_layout,container,false);

        setupView(v);

        return  v;
    }
}
