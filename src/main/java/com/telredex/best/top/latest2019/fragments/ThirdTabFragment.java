package com.telredex.best.top.latest2019.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telredex.best.top.latest2019.Adapters.VideoListAdapter;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.StatusLoader;

/**
 * Lists the pictures saved under TextStatus.
 */
public class ThirdTabFragment extends Fragment {
    private RecyclerView savedList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.default_background_fragment_layout, container, false);

        savedList = v.findViewById(R.id.recycler_back);
        savedList.setLayoutManager(new LinearLayoutManager(getContext()));

        return v;
    }

    // Listed anew each time the screen comes back, so pictures saved meanwhile show.
    @Override
    public void onResume() {
        super.onResume();
        savedList.setAdapter(new VideoListAdapter(new StatusLoader().getSavedImages()));
    }
}
