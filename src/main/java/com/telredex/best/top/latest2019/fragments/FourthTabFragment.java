package com.telredex.best.top.latest2019.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telredex.best.top.latest2019.Adapters.ImageAdapter2;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.StatusLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the saved pictures in a three-column grid, so one can be picked as the background.
 */
public class FourthTabFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.default_background_fragment_layout, container, false);

        ArrayList<String> paths = new ArrayList<>();
        for (File file : new StatusLoader().getSavedImages()) {
            paths.add(file.getAbsolutePath());
        }

        RecyclerView savedList = v.findViewById(R.id.recycler_back);
        savedList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        savedList.setAdapter(new ImageAdapter2(getActivity(), getContext(), paths));

        return v;
    }
}
