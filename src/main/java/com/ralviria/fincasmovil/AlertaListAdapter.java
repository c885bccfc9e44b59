/*
 * Shows Alert records as cards followed by one footer row, and turns each alert's state code and
 * the session's cargo into a header color and a set of usable action buttons. getItemCount
 * reserves one extra position for the footer, getItemViewType marks that last position as type 1,
 * and onCreateViewHolder inflates the footer or alert layout from that type. onBindViewHolder
 * fills alert cards and decides which of the four floating buttons stay usable. Clicks on them go
 * from AlertaViewHolder to the adapter's AlertaActionListener as action codes 1 to 4 with the row
 * position.
 */
package com.ralviria.fincasmovil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralviria.fincasmovil.api.AppConfig;
import com.ralviria.fincasmovil.api.Utils;

import java.util.List;

public class AlertaListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Alert> items;
    Utils utils = new Utils();
    int anuladoColor;
    /**
     * Cargo is read from this AppConfig object on every bind, so a changed cargo takes effect the
     * next time rows are bound.
     */
    AppConfig session = AppConfig.getInstance();
    ColorStateList anuladoTint;
    /**
     * Each adapter's holders report their clicks to the listener given to that adapter.
     */
    private AlertaActionListener listener;


    public AlertaListAdapter(List<Alert> items, Context context, AlertaActionListener listener) {
        this.listener = listener;
        this.items = items;
        anuladoColor = context.getResources().getColor(R.color.colorAnulado);
        // A state list with one empty state set matches every view state, so a button given this
        // tint shows colorAnulado whether it is pressed, focused or disabled.
        anuladoTint = new ColorStateList(new int[][] { new int[0] },
                new int[] { anuladoColor });
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so no lone footer appears; otherwise one position
        // is added for the footer, e.g. 3 alerts give 4 rows.
        if (items.size() == 0){
            return 0;
        }else {
            return items.size() + 1;
        }
    }

    // 1 = pie de lista, 2 = registro de datos
    @Override
    public int getItemViewType(int position) {
        // With 3 alerts, positions 0 to 2 return 2 and position 3, equal to items.size(), returns
        // 1 for the footer.
        if (position == 0){
            return 2;
        }else if(position == items.size()){
            return 1;
        }return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 1 builds an alert card, so type 2 is served by the default branch.
        switch (viewType){
            case 1:{
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_grd_datos, viewGroup, false);
                return new FooterViewHolder(view);
            }
            default:{
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_alerta, viewGroup, false);
                return new AlertaViewHolder(v);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only alert holders index into items; the footer position equals items.size() and would
        // be out of range for items.get.
        if (holder instanceof AlertaViewHolder){
                final Alert item = items.get(position);
                AlertaViewHolder h = (AlertaViewHolder) holder;
                h.idView.setText(item.getId());
                h.latitudView.setText(item.getLatitud());
                h.longitudView.setText(item.getLongitud());
                h.fechaView.setText(item.getFecha());
                h.estadoView.setText(item.getEstado());
                h.asignadaView.setText(item.getAsignada());
                h.fincaView.setText(item.getFinca());
                h.loteView.setText(item.getLote());
                // Holders are recycled, so every button starts enabled with its own tint before the
                // state rules below disable or grey some of them.
                for (int i = 0; i < h.buttons.length; i++) {
                    h.buttons[i].setEnabled(true);
                    h.buttons[i].setBackgroundTintList(h.tints[i]);
                }

                // The state code comes from utils.getCodigo on estado with "-" as its second
                // argument and is compared as a string. For code 1, cargo "43" can both annul and
                // confirm, while any other cargo gets both buttons disabled and greyed.
                if(utils.getCodigo(item.getEstado(), "-").equals("1")){ //Reportado Por el Usuario
                    h.headerLayout.setBackgroundResource(R.color.colorReportado);
                    if(session.getCargo().equals("43")){
                       h.anularButton.setEnabled(true);
                       h.confirmarButton.setEnabled(true);

                    }else{
                      h.anularButton.setEnabled(false);
                      h.confirmarButton.setEnabled(false);
                      h.anularButton.setBackgroundTintList(anuladoTint);
                      h.confirmarButton.setBackgroundTintList(anuladoTint);
                    }
                }else if(utils.getCodigo(item.getEstado(), "-").equals("2")){ //Confirmado Por el Supervisor
                    // In states 2 to 4, cargo "43" keeps anular and confirmar enabled.
                    if(session.getCargo().equals("43")){
                        h.anularButton.setEnabled(true);
                    }else{
                        h.anularButton.setEnabled(false);
                        h.confirmarButton.setEnabled(false);
                        h.anularButton.setBackgroundTintList(anuladoTint);
                        h.confirmarButton.setBackgroundTintList(anuladoTint);
                    }
                    h.headerLayout.setBackgroundResource(R.color.colorConfirmado);
                }else if(utils.getCodigo(item.getEstado(), "-").equals("3")){//Asignado Por el Supervisor
                    if(session.getCargo().equals("43")){
                        h.anularButton.setEnabled(true);
                    }else{
                        h.anularButton.setEnabled(false);
                        h.confirmarButton.setEnabled(false);
                        h.anularButton.setBackgroundTintList(anuladoTint);
                        h.confirmarButton.setBackgroundTintList(anuladoTint);
                    }
                    h.headerLayout.setBackgroundResource(R.color.colorAsginado);
                }else if(utils.getCodigo(item.getEstado(), "-").equals("4")){ //Alerta En Proceso
                    if(session.getCargo().equals("43")){
                        h.anularButton.setEnabled(true);
                    }else{
                        h.anularButton.setEnabled(false);
                        h.confirmarButton.setEnabled(false);
                        h.anularButton.setBackgroundTintList(anuladoTint);
                        h.confirmarButton.setBackgroundTintList(anuladoTint);
                    }
                    h.headerLayout.setBackgroundResource(R.color.colorAtendido);
                }else if(utils.getCodigo(item.getEstado(), "-").equals("5")){ //Despues de Seleccionar Ya Atendido
                    // From code 5 on, anular and confirmar are blocked for every cargo; ir and
                    // asignar stay as the reset above left them.
                    h.confirmarButton.setEnabled(false);
                    h.anularButton.setEnabled(false);
                    h.anularButton.setBackgroundTintList(anuladoTint);
                    h.confirmarButton.setBackgroundTintList(anuladoTint);
                    h.headerLayout.setBackgroundResource(R.color.colorFin);
                }else if(utils.getCodigo(item.getEstado(), "-").equals("6")){
                    // Code 6 blocks all four buttons. A code outside 1 to 6 keeps every button
                    // enabled with its original tint and sets no header color.
                    h.confirmarButton.setEnabled(false);
                    h.anularButton.setEnabled(false);
                    h.irButton.setEnabled(false);
                    h.asignarButton.setEnabled(false);
                    h.anularButton.setBackgroundTintList(anuladoTint);
                    h.confirmarButton.setBackgroundTintList(anuladoTint);
                    h.irButton.setBackgroundTintList(anuladoTint);
                    h.asignarButton.setBackgroundTintList(anuladoTint);
                    h.headerLayout.setBackgroundResource(R.color.colorAnulado);
                }
        } else if (holder instanceof FooterViewHolder){
            ((FooterViewHolder) holder).footerText.setText("No se encontrar mas registros...");
        }
    }

    /**
     * Non-static so that onClick can reach the enclosing adapter's listener field.
     */
    public class AlertaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        protected TextView idView;
        protected TextView latitudView;
        protected TextView longitudView;
        protected TextView fechaView;
        protected TextView estadoView;
        protected TextView asignadaView;
        protected TextView fincaView;
        protected TextView loteView;
        protected LinearLayout headerLayout;
        protected FloatingActionButton confirmarButton;
        protected FloatingActionButton anularButton;
        protected FloatingActionButton asignarButton;
        protected FloatingActionButton irButton;
        /**
         * Fixed order ir, asignar, confirmar, anular; tints[i] holds the tint of buttons[i], and
         * the reset loop in onBindViewHolder relies on that pairing.
         */
        protected FloatingActionButton[] buttons;
        protected ColorStateList[] tints;

        public AlertaViewHolder(View v) {
            super(v);
            idView = (TextView) v.findViewById(R.id.lblIdAviso);
            latitudView = (TextView) v.findViewById(R.id.lblLatitud);
            longitudView = (TextView) v.findViewById(R.id.lblLongitud);
            fechaView = (TextView) v.findViewById(R.id.lblFecha);
            estadoView = (TextView) v.findViewById(R.id.lblEstado);
            asignadaView = (TextView) v.findViewById(R.id.lblAsignada);
            fincaView = (TextView) v.findViewById(R.id.lblFinca);
            loteView = (TextView) v.findViewById(R.id.lblLote);

            headerLayout = (LinearLayout) v.findViewById(R.id.linearlayouthead);

            confirmarButton = (FloatingActionButton) v.findViewById(R.id.btnConfirmar);
            anularButton = (FloatingActionButton) v.findViewById(R.id.btnAnular);
            asignarButton = (FloatingActionButton) v.findViewById(R.id.fabtnAsignar) ;
            irButton = (FloatingActionButton) v.findViewById(R.id.fabtnIra) ;
            buttons = new FloatingActionButton[] { irButton, asignarButton, confirmarButton, anularButton };
            tints = new ColorStateList[buttons.length];
            // Tints are captured here, before any bind has greyed a button, so they are the
            // layout's own colors used to restore recycled holders.
            for (int i = 0; i < buttons.length; i++) {
                tints[i] = buttons[i].getBackgroundTintList();
            }


            anularButton.setOnClickListener(this);
            confirmarButton.setOnClickListener(this);
            asignarButton.setOnClickListener(this);
            irButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A disabled button does not deliver clicks, so the enabling rules in onBindViewHolder
            // decide which actions can reach the listener; with a null listener every click is
            // dropped.
            if(listener != null){
                if(v == irButton) {
                    // Action codes are 1 for ir, 2 for asignar, 3 for confirmar and 4 for anular.
                    // getAdapterPosition is read at click time and can be RecyclerView.NO_POSITION
                    // (-1) when the row has lost its position.
                    listener.onAction(this, 1, getAdapterPosition());
                    return;
                }
                if(v == asignarButton) {
                    listener.onAction(this, 2, getAdapterPosition());
                    return;
                }
                if(v == confirmarButton) {
                    listener.onAction(this, 3, getAdapterPosition());
                    return;
                }
                if(v == anularButton) {
                    listener.onAction(this, 4, getAdapterPosition());
                    return;
                }
            }
        }
    }

    /**
     * Holds only the footer label; onBindViewHolder sets the same fixed text on it every time.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView footerText;
        public FooterViewHolder(View itemView) {
            super(itemView);
            footerText = (TextView) itemView.findViewById(R.id.footer_text);
        }
    }

    public interface AlertaActionListener {
        /**
         * Receives the clicked holder, the action code 1 to 4 and the adapter position of that
         * row.
         */
        void onAction(AlertaViewHolder holder, int action, int position);
    }
}
