/*
 * Lists Evaluate items, showing each one's DATA_VALUE as the text of a row_evaluate_tag row;
 * onBindViewHolder passes the item to EvaluateViewHolder.bind and, when a click listener is
 * present, reports clicks by the holder's current layout position.
 */
package com.fenravan.jjystore.mobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenravan.jjystore.mobile.R;
import com.fenravan.jjystore.mobile.beans.Evaluate;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.EvaluateViewHolder> {

    /**
     * Rows to show; a null list makes getItemCount return 0.
     */
    private List<Evaluate> evaluates = new ArrayList<>();

    private ItemClickListener listener;


    /**
     * Stores the caller's list itself, not a copy.
     */
    public EvaluateAdapter(Context context, List<Evaluate> evaluates) {
        this.evaluates = evaluates;
    }

    @Override
    public void onBindViewHolder(final EvaluateViewHolder holder, int position) {
        holder.bind(evaluates.get(position));
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it matches the row's current place.
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });

        }
    }

    @Override
    public EvaluateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_evaluate_tag,parent,false);
        return new EvaluateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return evaluates != null ? evaluates.size() : 0;
    }

    public class EvaluateViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public EvaluateViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_tag);
            RatingBar ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);

        }

        /**
         * Only the text is set; bind does not touch the row's rating bar.
         */
        public void bind(Evaluate evaluate) {
            textView.setText(evaluate.getDATA_VALUE());
        }
    }

}
