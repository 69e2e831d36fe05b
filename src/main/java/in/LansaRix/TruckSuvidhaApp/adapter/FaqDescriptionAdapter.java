/*
 * Supplies a list with one row per FAQ entry, pairing the question at each position with the
 * answer at the same position in a parallel array. The answer is wrapped in a minimal HTML page
 * with a justified paragraph and rendered in a WebView, so answers may carry HTML markup. The
 * question array alone sets the row count.
 */
package in.LansaRix.TruckSuvidhaApp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.LansaRix.TruckSuvidha_App.R;

public class FaqDescriptionAdapter extends BaseAdapter {
    Context context;
    String[] questions = {};
    String[] answers = {};

    static {
        System.loadLibrary("native-lib");
    }

    public FaqDescriptionAdapter(Context context, String[] questions, String[] answers) {
        this.questions = questions;
        this.answers = answers;
        this.context = context;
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
        Holder holder = new Holder();
        View rowView = view;
        // A recycled row is reused as it is, so only a null view causes inflation; the holder
        // fields are looked up again on every call either way.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.customadapterfaqdescription, null);
        }
        holder.questions = (TextView) rowView.findViewById(R.id.customadapterfaqdescriptionquestion);
        holder.answers = (WebView) rowView.findViewById(R.id.customadapterfaqdescriptionanswer);

        holder.questions.setText(questions[i]);
        String data = "<html><body><p align=\"justify\">" + answers[i] + "</p> </body></html>";
        holder.answers.loadData(data, "text/html", "utf-8");

        return rowView;
    }

    public class Holder {
        TextView questions;
        WebView answers;

    }
}
