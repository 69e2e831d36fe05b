/*
 * Lists the questions and answers of one FAQ category. onCreateView reads a category key and title
 * from the fragment arguments and resolves two string-array resource ids through Random.getValue.
 * It passes both arrays to a FaqDescriptionAdapter on the list view and shows the title both as
 * the activity title and in the header text.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.Random;
import in.LansaRix.TruckSuvidhaApp.adapter.FaqDescriptionAdapter;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

public class FaqAboutParticularCategories extends Fragment {

    View rootView;
    ListView listView;
    TextView descriptionView;
    String category;
    Context context;
    /**
     * These 20-slot arrays are replaced by the resource arrays, whose own lengths decide what the
     * adapter receives.
     */
    String[] questions = new String[20];
    String[] answers = new String[20];
    Activity activity=null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.faq_description,container,false);
        activity = getActivity();
        if (Config.prefManager == null) {
            Config.prefManager = new PrefManager(activity);
        }
        // The fragment must be created with arguments holding "Category" and "CategoryTitle";
        // without a bundle the next line throws NullPointerException.
        Bundle bundle=this.getArguments();
        category=bundle.getString("Category");
        Random.init();
        activity.setTitle(bundle.getString("CategoryTitle"));
        // Answers use the category key with "answer" appended. For example, a category "payment"
        // looks up "payment" for questions and "paymentanswer" for answers, after Random.init has
        // run.
        questions=getResources().getStringArray(Random.getValue(category));
        answers=getResources().getStringArray(Random.getValue(category + "answer"));

        listView=rootView.findViewById(R.id.faq_descriptionlv);
        descriptionView=rootView.findViewById(R.id.faqdescriptiontv);
        descriptionView.setText(bundle.getString("CategoryTitle"));
        listView.setAdapter(new FaqDescriptionAdapter(context,questions,answers));
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context=null;
    }
}
