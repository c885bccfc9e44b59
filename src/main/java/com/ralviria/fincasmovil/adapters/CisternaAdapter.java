/*
 * Shows a list of Cisterna items in a RecyclerView. Each holder built from item_cisterna gets the
 * item's availability, description and cost-centre texts. An availability of "0" paints the
 * description label with colorAnulado and disables the card; any other value shows colorFin and
 * enables it. Card clicks are forwarded with the holder and its adapter position to the
 * OnCisternaClickListener passed at construction.
 */
package com.ralviria.fincasmovil.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralviria.fincasmovil.R;

import java.util.List;

public class CisternaAdapter extends RecyclerView.Adapter<CisternaAdapter.CisternaViewHolder> {

    /**
     * Each adapter's holders report their clicks to the listener given to that adapter.
     */
    private OnCisternaClickListener listener;

    public interface OnCisternaClickListener {
        void onCisternaClick(CisternaViewHolder cisternaViewHolder, int position);
    }

    List<Cisterna> cisterna;

    public CisternaAdapter( List<Cisterna> cisterna, Context context, OnCisternaClickListener listener){
        this.listener = listener;
        this.cisterna = cisterna;
    }

    @Override
    public int getItemCount() {
        return cisterna.size();
    }

    @Override
    public void onBindViewHolder(final CisternaViewHolder cisternaViewHolder, int i){
        Cisterna cist = cisterna.get(i);
        cisternaViewHolder.disponible.setText(cist.getDisponible());
        cisternaViewHolder.descripcion.setText(cist.getDescripcion());
        cisternaViewHolder.centroCosto.setText(cist.getCentroCosto());
        cisternaViewHolder.descripcionDisponible.setText(cist.getDescripcionDisponible());

        // Each bind resets both the background and the enabled state, since a recycled holder
        // keeps whatever the previous item left. For example, "0" then "2" on the same holder ends
        // with colorFin and the card enabled.
        if (cisternaViewHolder.disponible.getText().equals("0")) {
            cisternaViewHolder.descripcionDisponible.setBackgroundResource(R.color.colorAnulado);
            cisternaViewHolder.cardCisterna.setEnabled(false);
        } else {
            cisternaViewHolder.descripcionDisponible.setBackgroundResource(R.color.colorFin);
            cisternaViewHolder.cardCisterna.setEnabled(true);
        }

    }

    @Override
    public CisternaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        // The parent is passed only so the layout's parameters resolve; RecyclerView attaches the
        // row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cisterna, viewGroup, false);

        return new CisternaViewHolder(v);
    }

    /**
     * The holder is an inner, non-static class so that onClick can read the enclosing adapter's
     * listener field.
     */
    public class CisternaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView disponible;
        protected TextView descripcion;
        protected TextView centroCosto;
        protected TextView descripcionDisponible;
        public CardView cardCisterna;

        public CisternaViewHolder(View itemView){
            super(itemView);

            disponible               = (TextView) itemView.findViewById(R.id.lblDisponible);
            descripcion              = (TextView) itemView.findViewById(R.id.lblDescripcion);
            centroCosto              = (TextView) itemView.findViewById(R.id.lblCentroDeCosto);
            descripcionDisponible    = (TextView) itemView.findViewById(R.id.lblDescripcionDisponible);
            cardCisterna             = (CardView) itemView.findViewById(R.id.cvCisterna);


            cardCisterna.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){
            // A null listener turns clicks into no-ops. The position comes from getAdapterPosition
            // and may be RecyclerView.NO_POSITION (-1) during removal, so the receiver must check
            // it before indexing the list.
            if (listener != null){
                if (view == cardCisterna) {
                    listener.onCisternaClick(this, getAdapterPosition());
                }
            }
        }
    }

}
