/*
 * Shows the contact_text of the meetmap row whose id is the stored event id, read once when the
 * view is created, with the options menu cleared.
 */
package com.norralix.cemefi2017;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.sqlite.EventDatabase;

/**
 * The event's contact text.
 */
public class MapContactFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Removes every item from the host's menu while this screen is shown.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The text is read once here, so changes to the stored row show only after the view is
        // recreated.
        View view = inflater.inflate(R.layout.fragment_map_contact, container, false);
        ((TextView) view.findViewById(R.id.contactText)).setText(new DAOFactory().createMeetmapDAO()
                .selectMeetmapById(new EventDatabase(getActivity()), PreferencesNorralix.getIdEvent(getActivity())).getContact_text());
        return view;
    }
}
