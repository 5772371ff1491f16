/*
 * Fills the session screen from the Agenda in the intent plus the local event database. The
 * current event's meetmap row decides whether the rating line appears. The category ids stored on
 * the agenda pick rows from the category table, and the document table gives the files linked to
 * the agenda's id. Speaker rows open the profile pager on tap, and document rows start a download.
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norralix.cemefi2017.CustomView.Downloader;
import com.norralix.cemefi2017.adapter.AttendeeAdapter;
import com.norralix.cemefi2017.adapter.CategoriaSelectedAdapter;
import com.norralix.cemefi2017.api.ParseLocalTime;
import com.norralix.cemefi2017.api.PreferencesNorralix;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Agenda;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.CatAgenda;
import com.norralix.cemefi2017.model.Document;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A session of the agenda (extra "agenda"): name, weekday, date and times, place, its rating when
 * the event shows ratings, description, speakers (a tap opens the profile), categories and documents (a tap downloads it).
 */
public class DetailAgendaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_agenda);

        Agenda agenda = (Agenda) getIntent().getSerializableExtra("agenda");
        EventDatabase eventDatabase = new EventDatabase(this);
        // The factory makes each DAO used below, and all of them read the same event database.
        DAOFactory daoFactory = new DAOFactory();

        ((TextView) findViewById(R.id.detailAgendaName)).setText(agenda.getName());
        ((TextView) findViewById(R.id.detailAgendaDate)).setText(ParseLocalTime.parseDateAgenda(agenda.getDate(), this) + " " + agenda.getDate());
        ((TextView) findViewById(R.id.detailAgendaTime)).setText(agenda.getTime_start() + " - " + agenda.getTime_end());
        ((TextView) findViewById(R.id.detailAgendaLocation)).setText(agenda.getLocation());
        ((TextView) findViewById(R.id.detailAgendaDesc)).setText(agenda.getDesc());
        // The permission is read from the current event's meetmap row; with any value other than
        // 1, the rating view keeps its layout visibility.
        if (daoFactory.createMeetmapDAO().selectMeetmapById(eventDatabase, PreferencesNorralix.getIdEvent(this)).getPermsAgendaRating() == 1) {
            TextView rating = (TextView) findViewById(R.id.detailAgendaRating);
            // agenda_rating is formatted with getRated() and getTimes_rated() as its two
            // arguments.
            rating.setText(getString(R.string.agenda_rating, agenda.getRated(), agenda.getTimes_rated()));
            rating.setVisibility(View.VISIBLE);
        }

        // The whole speaker list goes to the profile screen with the tapped position, so it can
        // page through every speaker of this session.
        final ArrayList<Attendee> speakers = agenda.getArrayListSpeakers(this);
        ListView listSpeakers = (ListView) findViewById(R.id.detailAgendaSpeakers);
        listSpeakers.setAdapter(new AttendeeAdapter(this, speakers, R.layout.item_listview_attendee, this));
        listSpeakers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(DetailAgendaActivity.this, DetailAttendeeActivity.class);
                intent.putExtra("listaAttendees", speakers);
                intent.putExtra("indexAttendee", position);
                startActivity(intent);
            }
        });

        // categories is stored as "[1, 2]".
        List<String> idCategories = Arrays.asList(agenda.getCategories().replace("[", "").replace("]", "").replace(" ", "").split(","));
        // For "[1, 2]" the ids become "1" and "2". Categories are kept in the table's order, not
        // the stored order, and "[]" gives one empty id that matches none.
        ArrayList<CatAgenda> categories = new ArrayList<>();
        for (CatAgenda catAgenda : daoFactory.createCatAgendaDAOImplem().select(eventDatabase)) {
            if (idCategories.contains(String.valueOf(catAgenda.getId()))) {
                categories.add(catAgenda);
            }
        }
        RecyclerView recyclerCategories = (RecyclerView) findViewById(R.id.detailAgendaCategories);
        // Categories scroll horizontally in one row.
        recyclerCategories.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerCategories.setAdapter(new CategoriaSelectedAdapter(categories, this));

        // Documents are the ones linked to this agenda's id. The same list backs the adapter and
        // the tap handler, so a position maps straight to its document.
        final ArrayList<Document> documents = daoFactory.createDocumentsDAOImplem().selectAgendaDocuments(eventDatabase, agenda.getId());
        ListView listDocuments = (ListView) findViewById(R.id.detailAgendaDocuments);
        listDocuments.setAdapter(MapDocumentsFragment.documentsAdapter(this, documents));
        listDocuments.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Downloader.downloadFromUrl(documents.get(position), DetailAgendaActivity.this);
            }
        });
    }
}
