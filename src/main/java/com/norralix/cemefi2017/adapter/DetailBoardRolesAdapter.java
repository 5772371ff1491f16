package com.norralix.cemefi2017.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norralix.cemefi2017.R;
import com.norralix.cemefi2017.model.Roles;

import java.util.List;

/**
 * Lists board roles in a RecyclerView, each as its name beside a small coloured dot.
 * onCreateViewHolder inflates item_listview_detail_board_role. onBindViewHolder sets the name and
 * builds an oval GradientDrawable in the role's colour as the dot's background. No click handling
 * is attached to these rows.
 */
public class DetailBoardRolesAdapter extends RecyclerView.Adapter<DetailBoardRolesAdapter.MyViewHolder> {

    private Context mContext;
    private List<Roles> roles;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView role;
        public TextView roleName;

        public MyViewHolder(View view) {
            super(view);
            role = (ImageView) view.findViewById(R.id.detail_board_role_color);
            roleName = (TextView) view.findViewById(R.id.detail_board_role_name);
        }
    }

    public DetailBoardRolesAdapter(Context mContext, List<Roles> roles) {
        this.mContext = mContext;
        this.roles = roles;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_listview_detail_board_role, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        holder.roleName.setText(roles.get(position).getName());
        // A new drawable is built on every bind, so each row has its own colour and rows never
        // share one drawable's state.
        GradientDrawable gd = new GradientDrawable();
        // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException
        // for anything else. For example, "#ff0000" gives opaque red.
        int color = Color.parseColor(roles.get(position).getColor());
        gd.setColor(color);
        // Sets the drawable's intrinsic size in pixels. The view's own layout size still decides
        // how large the dot is drawn.
        gd.setSize(15, 15);
        gd.setShape(GradientDrawable.OVAL);
        holder.role.setBackgroundDrawable(gd);
    }

    @Override
    public int getItemCount() {
        return roles.size();
    }
}
