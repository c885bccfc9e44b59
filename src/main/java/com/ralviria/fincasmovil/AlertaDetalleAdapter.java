/*
 * Binds a list of AlertaDetalle objects to RecyclerView rows, one row per item with no extra rows.
 * onCreateViewHolder inflates item_alerta_detalle, and the holder looks up its six labels and its
 * card once. onBindViewHolder then copies each getter's value into the matching label for the item
 * at that position.
 */
package com.ralviria.fincasmovil;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralviria.fincasmovil.api.Utils;

import java.util.List;

public class AlertaDetalleAdapter extends RecyclerView.Adapter<AlertaDetalleAdapter.AlertaDetalleViewHolder> {
    /**
     * The adapter keeps the caller's list itself, not a copy, so a caller that changes this list
     * must notify the adapter before the RecyclerView reads it again.
     */
    List<AlertaDetalle> items;
    Utils utils = new Utils();

    public AlertaDetalleAdapter(List<AlertaDetalle> items, Context context, AlertaDetalleListener listener) {

        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(AlertaDetalleViewHolder holder, int position) {

        final AlertaDetalle item = items.get(position);

        // Recycled holders still carry the previous item's text, but every label is overwritten
        // here, so no value from another item can remain on screen.
        holder.idView.setText(item.getId());
        holder.empleadoView.setText(item.getEmpleado());
        holder.telefonoView.setText(item.getTelefono());
        holder.fechaView.setText(item.getFechaInicial());
        holder.cisternaView.setText(item.getCisterna());
        holder.brigadaView.setText(item.getBrigada());


    }

    @Override
    public AlertaDetalleViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself; the parent
        // is still passed so the layout's params are resolved against it.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alerta_detalle, viewGroup, false);
        return new AlertaDetalleViewHolder(v);
    }

    public static class AlertaDetalleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView idView;
        protected TextView empleadoView;
        protected TextView cisternaView;
        protected TextView fechaView;
        protected TextView telefonoView;

        protected TextView brigadaView;

        protected CardView cardView;

        /**
         * Views are found once per holder, so each bind only sets text and does not search the
         * layout again.
         */
        public AlertaDetalleViewHolder(View v) {
            super(v);

            idView = (TextView) v.findViewById(R.id.lblId);
            empleadoView = (TextView) v.findViewById(R.id.lblEmpleado);
            telefonoView = (TextView) v.findViewById(R.id.lblTelefono);
            fechaView = (TextView) v.findViewById(R.id.lblFechaInicial);
            cisternaView = (TextView) v.findViewById(R.id.lblCisterna);
            brigadaView = (TextView) v.findViewById(R.id.lblBrigada);

            cardView = (CardView) v.findViewById(R.id.cwAlertaDetalle);
            cardView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

        }
    }

    public interface AlertaDetalleListener {

    }
}
