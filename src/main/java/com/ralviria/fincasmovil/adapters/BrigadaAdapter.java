/*
 * Feeds a list of Brigada items into a RecyclerView. onCreateViewHolder inflates item_brigadas
 * into a BrigadaViewHolder, which finds its labels and listens for clicks on its card.
 * onBindViewHolder then copies one item's fields into those labels. The availability text decides
 * how the row looks and whether it reacts to clicks. A click travels from the holder to the
 * OnBrigadaClickListener given to the constructor, together with the row's current adapter
 * position.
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

public class BrigadaAdapter extends RecyclerView.Adapter<BrigadaAdapter.BrigadaViewHolder> {

    /**
     * Each adapter's holders report their clicks to the listener given to that adapter.
     */
    private OnBrigadaClickListener listener;

    public interface OnBrigadaClickListener {
        void onBrigadaClick(BrigadaViewHolder brigadaViewHolder, int position);
    }

    List<Brigada> brigada;

    /**
     * The list reference itself is kept, not a copy, so the caller's later edits to it show up
     * once RecyclerView is notified.
     */
    public BrigadaAdapter( List<Brigada> brigada, Context context, OnBrigadaClickListener listener){
        this.listener = listener;
        this.brigada = brigada;
    }

    @Override
    public int getItemCount() {
        return brigada.size();
    }

    @Override
    public void onBindViewHolder(final BrigadaViewHolder brigadaViewHolder, int i){
        Brigada brig = brigada.get(i);
        brigadaViewHolder.idBrigada.setText(brig.getIdBrigada());
        brigadaViewHolder.descripcion.setText(brig.getDescripcion());
        brigadaViewHolder.responsable.setText(brig.getResponsable());
        brigadaViewHolder.nombre.setText(brig.getNombre());
        brigadaViewHolder.disponible.setText(brig.getDisponible());
        brigadaViewHolder.descripcionDisponible.setText(brig.getDescripcionDisponible());

        // Both branches set the colour and the enabled state because holders are recycled: a
        // holder last bound to a "0" row would otherwise stay disabled when reused for an
        // available one. Only the exact text "0" disables the card; "1" or an empty value enables
        // it.
        if (brigadaViewHolder.disponible.getText().equals("0")) {
            brigadaViewHolder.descripcionDisponible.setBackgroundResource(R.color.colorAnulado);
            // A disabled card does not fire its click listener, so unavailable rows never reach
            // onBrigadaClick.
            brigadaViewHolder.cardBrigada.setEnabled(false);
        } else {
            brigadaViewHolder.descripcionDisponible.setBackgroundResource(R.color.colorFin);
            brigadaViewHolder.cardBrigada.setEnabled(true);
        }

    }

    @Override
    public BrigadaViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        // attachToRoot is false because RecyclerView adds the view itself; the parent is still
        // passed so the layout's parameters resolve against it. The view type is ignored, so every
        // row uses this layout.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_brigadas, viewGroup, false);

        return new BrigadaViewHolder(v);
    }

    public class BrigadaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView idBrigada;
        protected TextView disponible;
        protected TextView descripcion;
        protected TextView responsable;
        protected TextView nombre;
        protected TextView descripcionDisponible;
        public CardView cardBrigada;

        public BrigadaViewHolder(View itemView){
            super(itemView);

            idBrigada                = (TextView) itemView.findViewById(R.id.lblIdBrigada);
            disponible               = (TextView) itemView.findViewById(R.id.lblDisponible);
            descripcion              = (TextView) itemView.findViewById(R.id.lblDescripcion);
            responsable              = (TextView) itemView.findViewById(R.id.lblResponsableA);
            nombre                   = (TextView) itemView.findViewById(R.id.lblNombre);
            descripcionDisponible    = (TextView) itemView.findViewById(R.id.lblDescripcionDisponible);
            cardBrigada              = (CardView) itemView.findViewById(R.id.cvBrigada);


            cardBrigada.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){
            // With a null listener, clicks do nothing. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while an item is being removed or before layout, and
            // that value reaches the listener unchanged.
            if (listener != null){
                if (view == cardBrigada) {
                    listener.onBrigadaClick(this, getAdapterPosition());
                }
            }
        }
    }

}
