/*
 * Lists surveys in a RecyclerView, each row with its name and description, and passes the tapped
 * Survey to the listener given at construction. Holders look up the two text views once. Each bind
 * rewrites both texts and replaces the click listener, so a recycled row reports the survey it
 * shows now.
 */
package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Survey;

import java.util.List;

/**
 * The surveys: name and description; a tap goes to the listener.
 */
public class SurveysAdapter extends RecyclerView.Adapter<SurveysAdapter.MyViewHolder> {

    private Context mContext;
    private List<Survey> surveys;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(Survey item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, desc;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.itemNameSurvey);
            desc = (TextView) view.findViewById(R.id.itemDescSurvey);
        }
    }

    public SurveysAdapter(Context mContext, List<Survey> surveys, OnItemClickListener listener) {
        this.mContext = mContext;
        this.surveys = surveys;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_listview_survey, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // surveys is the caller's list itself, read at the current position; changes to it need a
        // notify call on this adapter before they show.
        final Survey survey = surveys.get(position);
        holder.name.setText(survey.getName());
        holder.desc.setText(survey.getDesc());
        // A fresh listener on each bind, capturing the final survey of this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(survey);
            }
        });
    }

    @Override
    public int getItemCount() {
        return surveys.size();
    }
}
