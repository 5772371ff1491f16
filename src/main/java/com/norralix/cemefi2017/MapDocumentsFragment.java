/*
 * Shows the documents returned by selectMapDocuments as two-line rows of name and description. A
 * tap hands the document at that position to Downloader with the activity as context. The list is
 * read once when the view is created and is shared with the click listener. The options menu is
 * cleared while this screen is shown.
 */
package com.norralix.cemefi2017;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.norralix.cemefi2017.CustomView.Downloader;
import com.norralix.cemefi2017.api.AccesPageAPI;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Document;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event's documents (DocumentsDAOImplem.selectMapDocuments): name and description; a tap
 * downloads the document with the DownloadManager.
 */
public class MapDocumentsFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map_documents, container, false);
        // Final so that the click listener resolves the tapped position against this same list.
        final ArrayList<Document> documents = new DAOFactory().createDocumentsDAOImplem().selectMapDocuments(new EventDatabase(getActivity()));
        ListView listView = (ListView) view.findViewById(R.id.listMapDocuments);
        listView.setAdapter(documentsAdapter(getActivity(), documents));
        // With no documents, the ListView shows no_documents in place of rows.
        listView.setEmptyView(view.findViewById(R.id.no_documents));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The row position maps directly to the list, because the adapter builds its rows
                // in the same order.
                Downloader.downloadFromUrl(documents.get(position), getActivity());
            }
        });

        // Adds one interaction through AccesPageAPI each time this view is created.
        AccesPageAPI accesPage = new AccesPageAPI(getActivity(), 13);
        accesPage.addInteraction();
        return view;
    }

    /**
     * Rows of name and description, in the order of the list.
     */
    static SimpleAdapter documentsAdapter(Context context, List<Document> documents) {
        // The "name" and "desc" keys are bound to text1 and text2 of the platform's two-line row.
        // An empty list gives an adapter with no rows, and the method is static so it needs no
        // fragment instance.
        List<Map<String, String>> rows = new ArrayList<>();
        for (Document document : documents) {
            Map<String, String> row = new HashMap<>();
            row.put("name", document.getName());
            row.put("desc", document.getDesc());
            rows.add(row);
        }
        return new SimpleAdapter(context, rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "desc"}, new int[]{android.R.id.text1, android.R.id.text2});
    }
}
