/*
 * Builds the event info screen from the event's stored record and turns each tappable row into an
 * outside intent. onCreateView reads the record once through DAOFactory and fills three text
 * views. It then builds the InfoCell list and hands it to EventInfoAdapter with a single click
 * listener. A side map, filled while the map points are parsed, gives that listener the
 * coordinates a point row doesn't show.
 */
package com.norralix.cemefi2017;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norralix.cemefi2017.adapter.EventInfoAdapter;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.InfoCell;
import com.norralix.cemefi2017.model.Meetmap;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The event's title, subtitle and description, and rows for its dates, its place, its web and its
 * map points. A tap on the web row opens it, a tap on the place row or a point opens a map.
 */
public class MapEventInfoFragment extends Fragment {

    /**
     * Row kinds stored in each InfoCell; the click listener branches on them, and a TYPE_DATES row
     * has no tap action.
     */
    static final int TYPE_DATES = 1;
    static final int TYPE_PLACE = 2;
    static final int TYPE_WEB = 3;
    static final int TYPE_POINT = 4;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Opting into options-menu callbacks is what makes onPrepareOptionsMenu run for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Empties the toolbar menu the activity inflated, so none of its items show while this
        // screen is up.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_event_info, container, false);
        Meetmap meetmap = new DAOFactory().createMeetmapDAO().selectMeetmapById(new EventDatabase(getActivity()), PreferencesNorralix.getIdEvent(getActivity()));
        ((TextView) view.findViewById(R.id.infoTitle)).setText(meetmap.getTitle());
        ((TextView) view.findViewById(R.id.infoSubtitle)).setText(meetmap.getSubtitle());
        ((TextView) view.findViewById(R.id.infoDescription)).setText(meetmap.getDescription() == null ? "" : Html.fromHtml(meetmap.getDescription()));

        ArrayList<InfoCell> cells = new ArrayList<>();
        cells.add(cell(TYPE_DATES, R.drawable.ic_menu_agenda, getString(R.string.info_dates), meetmap.getDateStart() + " - " + meetmap.getDataEnd()));
        cells.add(cell(TYPE_PLACE, R.drawable.ic_menu_location, meetmap.getLocation(), meetmap.getAddress() + ", " + meetmap.getCity()));
        // A null or empty web address leaves the web row out entirely.
        if (meetmap.getWeb() != null && !meetmap.getWeb().equals("")) {
            cells.add(cell(TYPE_WEB, R.drawable.ic_menu_networks, getString(R.string.info_web), meetmap.getWeb()));
        }
        // map_points is stored as "name l--l address l--l lat l--l lng @--@" a point.
        final HashMap<InfoCell, String> coordinates = new HashMap<>();
        // A null value is treated as empty, and splitting "" yields one empty entry that the
        // length check drops. For the entry Expo, Main St, 19.4 and -99.1 joined by l--l, fields
        // holds those four strings, giving a row titled Expo with value Main St and the coordinate
        // string 19.4,-99.1.
        for (String point : (meetmap.getMap_points() == null ? "" : meetmap.getMap_points()).split("@--@")) {
            String[] fields = point.split("l--l");
            // Any entry that does not split into exactly four fields is skipped without a row.
            if (fields.length == 4) {
                InfoCell infoCell = cell(TYPE_POINT, R.drawable.ic_menu_location, fields[0], fields[1]);
                // Keyed by the cell itself, so the listener finds the coordinates from the cell
                // the adapter reports back.
                coordinates.put(infoCell, fields[2] + "," + fields[3]);
                cells.add(infoCell);
            }
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerInfo);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new EventInfoAdapter(cells, getActivity(), new EventInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(InfoCell infoCell) {
                Uri uri;
                if (infoCell.getType() == TYPE_WEB) {
                    uri = Uri.parse(infoCell.getValue());
                } else if (infoCell.getType() == TYPE_PLACE) {
                    // A place tap searches by text: title and value are joined, e.g. Expo Center,
                    // Main St, City, and percent-encoded into a geo query.
                    uri = Uri.parse("geo:0,0?q=" + Uri.encode(infoCell.getTitle() + ", " + infoCell.getValue()));
                } else if (infoCell.getType() == TYPE_POINT) {
                    // A point tap queries by the stored coordinate string, e.g. 19.4,-99.1,
                    // encoded the same way.
                    uri = Uri.parse("geo:0,0?q=" + Uri.encode(coordinates.get(infoCell)));
                } else {
                    return;
                }
                try {
                    // If no installed app handles the intent, startActivity throws
                    // ActivityNotFoundException. That and any other exception end in a short Error
                    // toast instead of a crash.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                }
            }
        }));
        return view;
    }

    private static InfoCell cell(int type, int icon, String title, String value) {
        InfoCell infoCell = new InfoCell();
        infoCell.setType(type);
        infoCell.setIcon(icon);
        infoCell.setTitle(title);
        infoCell.setValue(value);
        return infoCell;
    }
}
