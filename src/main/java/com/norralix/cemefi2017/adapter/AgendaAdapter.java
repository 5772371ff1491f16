/*
 * ListView adapter that draws one row per Agenda item: start time cut to hours and minutes, name,
 * speakers, location and a marker for the user's own items. Rows are reused through convertView,
 * so every view's state is set on both branches. For each row, getView also reads all agenda
 * categories from the local database. It then shows those whose id appears in the item's
 * categories text as circles in a RecyclerView grid of at most three columns.
 */
package com.norralix.cemefi2017.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.dao.CatAgendaDAOImplem;
import com.norralix.cemefi2017.dao.DAOFactory;
import com.norralix.cemefi2017.model.Agenda;
import com.norralix.cemefi2017.model.Attendee;
import com.norralix.cemefi2017.model.CatAgenda;
import com.norralix.cemefi2017.sqlite.EventDatabase;

import java.util.ArrayList;

public class AgendaAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Agenda> agendaArrayList;
    private int item_layout;
    private LayoutInflater inflater;

	public AgendaAdapter(Activity _activity, ArrayList<Agenda> _agendaArrayList,int _item_layout){
		
		this.activity = _activity;
		this.agendaArrayList = _agendaArrayList;
		this.item_layout = _item_layout;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	@Override
    public int getCount() {
        return agendaArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return agendaArrayList.get(position);
    }
  
    @Override
    public boolean isEnabled(int position) {
        return true;
    }
  
    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = inflater.inflate(item_layout, null);
        }
		
		TextView name = (TextView) convertView.findViewById(R.id.agendaName);
		TextView timeStart = (TextView) convertView.findViewById(R.id.agendaTimeStart);
		TextView speakers = (TextView) convertView.findViewById(R.id.agendaSpeaker);
		TextView location = (TextView) convertView.findViewById(R.id.agendaLocation);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.agendaMy);
		LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.layoutSpeakerAgenda);
		LinearLayout linearLayoutLocation = (LinearLayout) convertView.findViewById(R.id.layoutLocationAgenda);
		
		// A recycled row may still show the marker, so resource 0 clears it when the item is not
		// the user's.
		if (agendaArrayList.get(position).getMy() == 1){
			imageView.setImageResource(R.drawable.ic_agenda_my);
		}else{
            imageView.setImageResource(0);
		}
		timeStart.setText(parseDateStart(agendaArrayList.get(position).getTime_start()));
		name.setText(agendaArrayList.get(position).getName());
        // An empty speakers string falls back to the attendees from getArrayListSpeakers, each
        // written as name, surname and a comma, e.g. "Ana Ruiz, Luis Paz, "; an empty attendee
        // list hides the speaker row.
        if(agendaArrayList.get(position).getSpeakers().equals("")){
            ArrayList<Attendee> attendeeArrayList = agendaArrayList.get(position).getArrayListSpeakers(activity);
            if (attendeeArrayList.size() == 0){
                linearLayout.setVisibility(View.GONE);
            }else{
                linearLayout.setVisibility(View.VISIBLE);
                speakers.setText("");
                for (Attendee att : attendeeArrayList){
                    speakers.setText(speakers.getText().toString()+att.getName()+" "+att.getApellido()+", ");
                }
            }
        }else{
            linearLayout.setVisibility(View.VISIBLE);
            speakers.setText(agendaArrayList.get(position).getSpeakers());
        }
        if(agendaArrayList.get(position).getLocation().equals("")){
            linearLayoutLocation.setVisibility(View.GONE);
        }else{
            linearLayoutLocation.setVisibility(View.VISIBLE);
            location.setText(agendaArrayList.get(position).getLocation());
        }

        ArrayList<CatAgenda> catAgendas = new ArrayList<>();
        ArrayList<CatAgenda> catAgendasExtract = new ArrayList<>();

        // A new DAO and database helper are created, and the whole category table is read, for
        // every row drawn.
        DAOFactory daoFactory = new DAOFactory();
        EventDatabase eventDatabase = new EventDatabase(activity);
        CatAgendaDAOImplem catAgendaDAOImplem = daoFactory.createCatAgendaDAOImplem();
        catAgendasExtract.addAll(catAgendaDAOImplem.select(eventDatabase));

        if (catAgendasExtract.size() > 0) {

            // Categories come as "[id1,id2,...]"
            String[] stringsCat = agendaArrayList.get(position).getCategories().replace("[","").replace("]","").trim().split(",");

            // The outer loop runs over table rows, so matches keep the table's order; an id listed
            // twice in the text adds its category twice.
            for (CatAgenda categ : catAgendasExtract) {

                for (String catString : stringsCat) {
                    if (!catString.equals("")) {
                        if (Integer.parseInt(catString.trim()) == categ.getId()) {
                            catAgendas.add(categ);
                        }
                    }
                }
            }

        }

        RecyclerView recyclerViewCategories = (RecyclerView) convertView.findViewById(R.id.listCatAgendaCircle);
        RecyclerView.LayoutManager lManager;

        // The column count is the number of categories, capped at 3 and at least 1: 2 categories
        // give 2 columns, 5 give 3, and none gives 1 column with an empty adapter.
        if (catAgendas.size() == 0){
            lManager = new GridLayoutManager(activity, 1);
        } else {
            if (catAgendas.size() > 3){
                lManager = new GridLayoutManager(activity, 3);
            }else{
                lManager = new GridLayoutManager(activity, catAgendas.size());
            }

        }
        recyclerViewCategories.setLayoutManager(lManager);
        CategoriaCircleAdapter categoriaAdapter = new CategoriaCircleAdapter(catAgendas, activity);
        recyclerViewCategories.setAdapter(categoriaAdapter);
		
		return convertView;
	}


    /**
     * Keeps the parts before and after the first colon, e.g. 09:30:00 becomes 09:30; the input
     * needs at least one colon, or reading date[1] throws.
     */
    private String parseDateStart(String dateStart) {
        String[] date = dateStart.split(":");
        return date[0] + ":" + date[1];
    }

}
