/*
 * Lists agenda categories from the local database and lets the user pick one, marking only the
 * picked category as selected. The pick is remembered in the static idCatSelected, so the
 * highlight carries over to the next time this screen opens in the same process. The filter menu
 * action returns the chosen CatAgenda to the caller as "catSelected".
 */
package com.norralix.cemefi2017;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norralix.cemefi2017.adapter.FilterAgendaAdapter;
import com.norralix.cemefi2017.dao.CatAgendaDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.CatAgenda;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public class FilterAgendaActivity extends AppCompatActivity {
    private ListView listViewCat;
    private DAOFactory daoFactory;
    private EventDatabase eventDatabase;
    private CatAgendaDAOImplem catAgendaDAOImplem;
    private FilterAgendaAdapter filterAgendaAdapter;
    /**
     * Static and starting at 0, so it outlives this activity, and it changes on every click even
     * if the user then leaves with the home button.
     */
    public static int idCatSelected;
    /**
     * Set only by a click in this instance, so reopening the screen with a remembered highlight
     * but no new click returns no result.
     */
    private CatAgenda catAgenda = null;
    private ArrayList<CatAgenda> catAgendas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_agenda);

        listViewCat = (ListView) findViewById(R.id.listViewCatAgenda);

        daoFactory = new DAOFactory();
        eventDatabase = new EventDatabase(this);
        catAgendaDAOImplem = daoFactory.createCatAgendaDAOImplem();
        catAgendas = new ArrayList<>();
        catAgendas.addAll(catAgendaDAOImplem.select(eventDatabase));

        filterAgendaAdapter = new FilterAgendaAdapter(this, catAgendas, R.layout.item_listview_filter_agenda);
        listViewCat.setAdapter(filterAgendaAdapter);

        // Each category gets 1 when its id equals idCatSelected and 0 otherwise; with the default
        // 0, nothing is marked unless some category has id 0.
        for (CatAgenda catAgenda : catAgendas){
            if (catAgenda.getId() == idCatSelected){
                catAgenda.setSelected(1);
            }else{
                catAgenda.setSelected(0);
            }
        }

        listViewCat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                catAgenda = (CatAgenda) parent.getItemAtPosition(position);
                idCatSelected = catAgenda.getId();
                for (CatAgenda catAgenda : catAgendas){
                    if (catAgenda.getId() == idCatSelected){
                        catAgenda.setSelected(1);
                    }else{
                        catAgenda.setSelected(0);
                    }
                }
                // Redraws the list so the changed selected flags show.
                filterAgendaAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean value = false;
        int id = item.getItemId();

        if (id == android.R.id.home){
            finish();
            value =  true;
        }else if (id == R.id.filter_agenda){
            // Without a click in this instance no result is set, so the caller receives the
            // default RESULT_CANCELED.
            if (catAgenda != null) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("catSelected", catAgenda);
                setResult(RESULT_OK, returnIntent);
            }
            finish();
        }

        // The filter branch leaves value false, so that item is also passed on to the superclass.
        return value || super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_agenda, menu);
        return true;
    }
}
