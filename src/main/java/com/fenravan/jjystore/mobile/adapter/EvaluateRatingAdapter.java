/*
 * Lists Evaluate items as read-only ratings, each row showing EVALU_TEXT beside a RatingBar set
 * from EVALU_VALUE, using the same row_evaluate_tag layout as the plain tag list; when a click
 * listener is present, clicks report the holder's current layout position.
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
import com.fenravan.jjystore.mobile.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class EvaluateRatingAdapter extends RecyclerView.Adapter<EvaluateRatingAdapter.EvaluateRatingViewHolder> {

    private List<Evaluate> evaluates = new ArrayList<>();

    /**
     * While null, no click listener is attached to rows.
     */
    private ItemClickListener listener;

    public EvaluateRatingAdapter(Context context,List<Evaluate> evaluates) {
        this.evaluates = evaluates;
    }

    @Override
    public void onBindViewHolder(final EvaluateRatingViewHolder holder, int position) {
        holder.bind(evaluates.get(position));
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, pos);
                }
            });

        }
    }

    @Override
    public EvaluateRatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.row_evaluate_tag,parent,false);
        return new EvaluateRatingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return evaluates != null ? evaluates.size() : 0;
    }

    public class EvaluateRatingViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private RatingBar ratingBar;

        public EvaluateRatingViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.tv_tag);
            ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        }

        public void bind(Evaluate evaluate) {
            textView.setText(evaluate.getEVALU_TEXT());
            // setIsIndicator(true) makes the bar display-only, so the user cannot change the
            // score.
            ratingBar.setIsIndicator(true);
            // A null or empty EVALU_VALUE gives a rating of 0; any other value must parse as a
            // float, e.g. "3.5" gives a rating of 3.5, or parseFloat throws.
            ratingBar.setRating(Float.parseFloat(CommonUtil.isNullOrEmpty(evaluate.getEVALU_VALUE()) ? "0" : evaluate.getEVALU_VALUE()));
        }
    }

}
