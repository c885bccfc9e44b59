/*
 * Binds a list of Empleado items to rows inflated from item_empleados. The identifiers, employee
 * number, name, phone and availability of each item go into the holder's labels. The availability
 * text then picks the row's colour and whether its card is clickable: "0" uses colorAnulado and
 * disables the card, anything else uses colorFin and enables it. Card clicks go to the
 * OnEmpleadoClickListener supplied to the constructor, together with the row's adapter position.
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

public class EmpleadoAdapter extends RecyclerView.Adapter<EmpleadoAdapter.EmpleadoViewHolder> {

    /**
     * Each adapter's holders report their clicks to the listener given to that adapter.
     */
    private OnEmpleadoClickListener listener;

    public interface OnEmpleadoClickListener {
        void onEmpleadoClick(EmpleadoViewHolder empleadoViewHolder, int position);
    }

    List<Empleado> empleado;

    /**
     * The list is stored by reference. getItemCount reads its size on every layout, so the caller
     * must keep it non-null and notify the adapter after changing it.
     */
    public EmpleadoAdapter( List<Empleado> empleado, Context context, OnEmpleadoClickListener listener){
        this.listener = listener;
        this.empleado = empleado;
    }

    @Override
    public int getItemCount() {
        return empleado.size();
    }

    @Override
    public void onBindViewHolder(final EmpleadoViewHolder empleadoViewHolder, int i){
        Empleado emp = empleado.get(i);
        empleadoViewHolder.idBrigadaEmpleado.setText(emp.getIdBrigadaEmpleado());
        empleadoViewHolder.idBrigada.setText(emp.getIdBrigada());
        empleadoViewHolder.numeroEmpleado.setText(emp.getNumeroEmpleado());
        empleadoViewHolder.nombre.setText(emp.getNombre());
        empleadoViewHolder.telefono.setText(emp.getTelefono());
        empleadoViewHolder.disponible.setText(emp.getDisponible());
        empleadoViewHolder.descripcionDisponible.setText(emp.getDescripcionDisponible());

        // The branch tests the text the label now shows, not the Empleado field directly, and only
        // an exact "0" disables the card. Setting both properties in each branch undoes the state
        // a recycled holder carried from an earlier row.
        if (empleadoViewHolder.disponible.getText().equals("0")) {
            empleadoViewHolder.descripcionDisponible.setBackgroundResource(R.color.colorAnulado);
            empleadoViewHolder.cardEmpleado.setEnabled(false);
        } else {
            empleadoViewHolder.descripcionDisponible.setBackgroundResource(R.color.colorFin);
            empleadoViewHolder.cardEmpleado.setEnabled(true);
        }

    }

    @Override
    public EmpleadoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i){
        // attachToRoot is false because RecyclerView attaches the view; the viewType argument is
        // not consulted.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_empleados, viewGroup, false);

        return new EmpleadoViewHolder(v);
    }

    public class EmpleadoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView idBrigadaEmpleado;
        protected TextView idBrigada;
        protected TextView numeroEmpleado;
        protected TextView nombre;
        protected TextView telefono;
        protected TextView disponible;
        protected TextView descripcionDisponible;
        public CardView cardEmpleado;

        public EmpleadoViewHolder(View itemView){
            super(itemView);

            // Each lookup casts the result. If item_empleados lacks one of these ids, binding
            // fails with a null reference; if the view has a different type, construction fails
            // with a ClassCastException.
            idBrigadaEmpleado        = (TextView) itemView.findViewById(R.id.lblIdBrigadaEmpleado);
            idBrigada                = (TextView) itemView.findViewById(R.id.lblIdBrigada);
            numeroEmpleado           = (TextView) itemView.findViewById(R.id.lblNumeroDeEmpleado);
            nombre                   = (TextView) itemView.findViewById(R.id.lblNombre);
            telefono                 = (TextView) itemView.findViewById(R.id.lblTelefono);
            disponible               = (TextView) itemView.findViewById(R.id.lblDisponible);
            descripcionDisponible    = (TextView) itemView.findViewById(R.id.lblDescripcionDisponible);
            cardEmpleado             = (CardView) itemView.findViewById(R.id.cvEmpleado);


            // The listener is registered once per holder, not per bind, so recycling a holder does
            // not stack listeners.
            cardEmpleado.setOnClickListener(this);
        }

        @Override
        public void onClick(View view){
            if (listener != null){
                if (view == cardEmpleado) {
                    // Only clicks on the card itself are forwarded. The position may be
                    // NO_POSITION (-1) if the row is mid-removal.
                    listener.onEmpleadoClick(this, getAdapterPosition());
                }
            }
        }
    }

}
