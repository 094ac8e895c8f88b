/*
 * Shows the server list held by the Session singleton as a vertical list, and a tap on any row
 * moves HomeActivity's pager to page 0. newInstance stores a tabName argument that this class does
 * not read. onCreateView inflates the layout, finds the list view and then wires it in setup.
 */
package com.garnorio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnorio.HomeActivity;
import com.garnorio.R;
import com.garnorio.adapter.LocationAdapter;
import com.garnorio.model.ServersItem;
import com.garnorio.util.Session;

public class LocationFragment extends Fragment {
    LocationAdapter locationAdapter;
    RecyclerView rvLocation;
    Session session = Session.getInstance();

    public static LocationFragment newInstance(String tabName) {
        LocationFragment fragment = new LocationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        this.rvLocation = view.findViewById(R.id.rvLocation);
        // setup uses rvLocation, so it must run after the lookup above.
        setup();
        return view;
    }

    private void setup() {
        // The adapter gets the list object Session keeps, not a copy, because getServerList
        // returns its field directly.
        this.locationAdapter = new LocationAdapter(session.getServerList(), getActivity());
        this.rvLocation.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.rvLocation.setAdapter(this.locationAdapter);
        this.locationAdapter.setOnItemClickListner(new LocationAdapter.OnItemClickListner() {

            @Override
            public void onItemClick(ServersItem serversItem) {
                // The tapped item is not read here, so every row leads to the same page.
                HomeActivity.changeViewPagerPosition(0);
            }
        });
    }
}
