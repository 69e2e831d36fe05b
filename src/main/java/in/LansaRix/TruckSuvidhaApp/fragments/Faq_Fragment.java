/*
 * Shows the FAQ categories as a list and, on a tap, opens a FaqAboutParticularCategories fragment
 * for the chosen category. onCreateView loads the names and icons from resources into a
 * FaqCategoriesAdapter. The click listener turns the tapped position into a category key and title
 * through two parallel arrays. The icon TypedArray is recycled in onDestroyView, and the context
 * is dropped in onDetach.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import in.LansaRix.TruckSuvidhaApp.Config;
import in.LansaRix.TruckSuvidhaApp.adapter.FaqCategoriesAdapter;
import in.LansaRix.TruckSuvidhaApp.utils.PrefManager;
import in.LansaRix.TruckSuvidha_App.R;

public class Faq_Fragment extends Fragment {
    Context context;
    ListView categoriesListView;
    View rootView;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    TypedArray categoryIcons;
    /**
     * categoryKeys and categoryTitles are indexed by list position, so their order must match the
     * entries of R.array.faqcategories, and that resource must hold no more than eight items; e.g.
     * tapping row 2 sends the third key and the title "Load And Truck Posting". The eight-slot
     * categoryNames array is replaced in onCreateView.
     */
    String[] categoryNames=new String[8],
            categoryKeys={"faqcategoriesabouttrucksuvidha","faqcategoriescustomerservice","faqcategoriesloadandtruckposting",
                    "faqcategoriesmyaccount","faqcategoriesmiscellaneous","faqcategoriestechnicalsupport","faqcategoriestermsandprivacy","faqcategoriesregistration"},
    categoryTitles={"About Truck Suvidha","Customer Service","Load And Truck Posting","My Account","Miscellaneous","Technical Support","Terms of Service & Privacy","Registration"};

    Activity activity=null;

    public Faq_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.faq, container, false);

        activity=getActivity();
        if(activity!=null)
            activity.setTitle(getString(R.string.faq));

        // Config.prefManager is a shared static, created here only when no earlier screen has
        // already set it.
        if(Config.prefManager==null)
            Config.prefManager=new PrefManager(activity);

        categoriesListView=(ListView)rootView.findViewById(R.id.faqcategorieslv);

        categoryNames=this.getResources().getStringArray(R.array.faqcategories);
        // A TypedArray keeps hold of resource data until it is recycled, which onDestroyView does.
        categoryIcons=this.getResources().obtainTypedArray(R.array.faqcategoryicons);

        FaqCategoriesAdapter faqCategoriesAdapter=new FaqCategoriesAdapter(context,categoryNames,categoryIcons);

        categoriesListView.setAdapter(faqCategoriesAdapter);

        categoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // The detail fragment reads its category from these two argument keys, "Category"
                // and "CategoryTitle".
                bundle.putString("Category",categoryKeys[position]);

                bundle.putString("CategoryTitle",categoryTitles[position]);

                FaqAboutParticularCategories faqAboutParticularCategories=new FaqAboutParticularCategories();
                faqAboutParticularCategories.setArguments(bundle);

                fragmentManager = getActivity().getSupportFragmentManager();
                fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                // replace swaps the whole content_frame for the detail fragment, and
                // addToBackStack lets Back return to this list, which is rebuilt through a fresh
                // onCreateView.
                fragmentTransaction.replace(R.id.content_frame, faqAboutParticularCategories, "sign in tag").addToBackStack(null).commit();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if(categoryIcons!=null)
        {
            // Setting the field to null after recycling keeps a later onDestroyView from recycling
            // the same array twice.
            categoryIcons.recycle();
            categoryIcons=null;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        context=null;
    }
}
