/*
 * Supplies an Android list with one row per FAQ category. Each row shows the question string at
 * that position and the icon whose resource ID is read from the typed array at the same index. The
 * row count comes from the question array alone, so the icon array needs at least as many entries.
 */
package in.LansaRix.TruckSuvidhaApp.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.LansaRix.TruckSuvidha_App.R;

public class FaqCategoriesAdapter extends BaseAdapter {
    Context context;
    TypedArray icons;
    String[] questions = {};

    static {
        // Runs once, when the class is first initialized, so the native library is loaded before
        // any adapter exists.
        System.loadLibrary("native-lib");
    }

    public FaqCategoriesAdapter(Context context, String[] questions,
            TypedArray iconarray) {
        this.questions = questions;
        this.context = context;
        this.icons = iconarray;
    }

    @Override
    public int getCount() {
        return questions.length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused.
        Holder holder = new Holder();
        View rowView;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowView = inflater.inflate(R.layout.customadapterfaq, null);

        holder.questions = (TextView) rowView.findViewById(R.id.faqadaptertv);
        holder.icon = (ImageView) rowView.findViewById(R.id.faqadapteriv);

        holder.questions.setText(questions[i]);
        // A missing icon entry yields -1 as the resource ID.
        holder.icon.setImageResource(icons.getResourceId(i, -1));

        return rowView;
    }

    public class Holder {
        TextView questions;
        ImageView icon;

    }
}
