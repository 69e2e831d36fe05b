/*
 * When clicked, opens a dialog that lists up to three quotations, L1, L2 and L3, for one load
 * board row. The listener keeps the adapter, the row's holder and its position. The inner dialog
 * reads the holder's three label views to decide which cards to show, and fills each shown card
 * from adapter.items at that position. After the dialog is shown, its window is set to full width
 * with wrap-content height.
 */
package in.LansaRix.TruckSuvidhaApp.loadboard;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import in.LansaRix.TruckSuvidha_App.R;

class QuotationDetailsClickListener implements View.OnClickListener {
    final int position;
    final ProfileLoadBoard.ProfileLoadBoardAdapter adapter;
    /**
     * The holder's label views control card visibility, so the dialog follows the text the row
     * currently shows.
     */
    final ProfileLoadBoard.ProfileLoadBoardAdapter.MyHolder holder;

    QuotationDetailsClickListener(ProfileLoadBoard.ProfileLoadBoardAdapter adapter, ProfileLoadBoard.ProfileLoadBoardAdapter.MyHolder holder, int position) {
        this.adapter=adapter;
        this.holder=holder;
        this.position=position;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        // show() comes first because it runs the dialog's onCreate. The window attributes below
        // are then taken from the live window and resized.
        Dialog dialog = new ViewQuotationDetails(adapter.profileLoadBoard.activity);
        dialog.setTitle("Forgot Password");
        dialog.show();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        assert window != null;
        // copyFrom keeps all the window's other attributes, so only width and height change.
        lp.copyFrom(window.getAttributes());
        lp.width =  WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * An inner class, not static, so it reads the outer listener's adapter, holder and position
     * directly.
     */
    class ViewQuotationDetails extends Dialog {

        /**
         * One card per quotation rank. Each card shows the same four fields: name, mobile number,
         * quoted amount and added date.
         */
        RelativeLayout cardLayout1,cardLayout2,cardLayout3;
        TextView nameView1,numberView1,quotView1,addedDateView1;
        TextView nameView2,numberView2,quotView2,addedDateView2;
        TextView nameView3,numberView3,quotView3,addedDateView3;

        public ViewQuotationDetails(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.view_quot_details_popup);

            cardLayout1 = findViewById(R.id.cardL1);
            cardLayout2 = findViewById(R.id.cardL2);
            cardLayout3 = findViewById(R.id.cardL3);

            nameView1 = findViewById(R.id.nameL1);
            numberView1 = findViewById(R.id.numberL1);
            quotView1 = findViewById(R.id.quotL1);
            addedDateView1 = findViewById(R.id.addedDtL1);

            nameView2 = findViewById(R.id.nameL2);
            numberView2 = findViewById(R.id.numberL2);
            quotView2 = findViewById(R.id.quotL2);
            addedDateView2 = findViewById(R.id.addedDtL2);

            nameView3 = findViewById(R.id.nameL3);
            numberView3 = findViewById(R.id.numberL3);
            quotView3 = findViewById(R.id.quotL3);
            addedDateView3 = findViewById(R.id.addedDtL3);

            // matches treats "NA" as a regex over the whole text, so only a label reading exactly
            // NA skips the card. For example, "NA " or "N/A" still shows it. A skipped card keeps
            // whatever visibility the layout gives it.
            if(!holder.label1View.getText().toString().matches("NA")){
                cardLayout1.setVisibility(View.VISIBLE);
                nameView1.setText(adapter.items.get(position).L1Name);
                numberView1.setText(adapter.items.get(position).L1MobileNo);
                // The amount is joined with a fixed unit, so an L1 of 5000 is shown as "5000
                // Rs/Full Truck Load".
                quotView1.setText(adapter.items.get(position).L1+" Rs/Full Truck Load");
                addedDateView1.setText(adapter.items.get(position).L1AddedDate);
            }

            // Same rule for the second-ranked quotation, based on label2View.
            if(!holder.label2View.getText().toString().matches("NA")){
                cardLayout2.setVisibility(View.VISIBLE);
                nameView2.setText(adapter.items.get(position).L2Name);
                numberView2.setText(adapter.items.get(position).L2MobileNo);
                quotView2.setText(adapter.items.get(position).L2+" Rs/Full Truck Load");
                addedDateView2.setText(adapter.items.get(position).L2AddedDate);
            }

            // Same rule for the third-ranked quotation, based on label3View.
            if(!holder.label3View.getText().toString().matches("NA")){
                cardLayout3.setVisibility(View.VISIBLE);
                nameView3.setText(adapter.items.get(position).L3Name);
                numberView3.setText(adapter.items.get(position).L3MobileNo);
                quotView3.setText(adapter.items.get(position).L3+" Rs/Full Truck Load");
                addedDateView3.setText(adapter.items.get(position).L3AddedDate);
            }

        }
    }

}
