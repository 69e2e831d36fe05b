/*
 * Fragment that shows five buttons, each starting a different registration screen. Four of them
 * swap a registration fragment into the register container, with slide animations and a back-stack
 * entry. The fifth opens a separate activity. The only shared state is the pair of fields that
 * each click overwrites just before it commits its transaction.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import in.LansaRix.TruckSuvidha_App.R;

public class Register extends Fragment {
	View rootView;
	/**
	 * Holds the fragment from the most recent click. Each listener assigns a fresh instance, so a
	 * second tap never reuses the earlier object.
	 */
	Fragment selectedFragment;
	/**
	 * Tag passed to replace(), one of "T", "TO", "C" or "P", depending on the button. The fragment
	 * manager can later look up the fragment in the container by this tag.
	 */
	String fragmentTag;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.new_register,
				container, false);

		Button reg1 = (Button)rootView.findViewById(R.id.reg1);
		Button reg2 = (Button)rootView.findViewById(R.id.reg2);
		Button reg3 = (Button)rootView.findViewById(R.id.reg3);
		Button reg4 = (Button)rootView.findViewById(R.id.reg4);
		Button reg5 = (Button)rootView.findViewById(R.id.reg5);

		reg1.setOnClickListener(new View.OnClickListener() {
			// @RequiresApi is a lint annotation only; it adds no runtime version check around this
			// listener.
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onClick(View view) {
				selectedFragment = new TransporterRegister();
				fragmentTag = "T";
				FragmentManager manager = getActivity().getSupportFragmentManager();
				// replace() swaps out whatever is in content_frameregister. addToBackStack(null)
				// means Back undoes the transaction and returns to this chooser instead of leaving
				// the screen.
				manager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).
						replace(R.id.content_frameregister, selectedFragment,fragmentTag)
						.addToBackStack(null)
						.commit();
			}
		});

		reg2.setOnClickListener(new View.OnClickListener() {
				@RequiresApi(api = Build.VERSION_CODES.KITKAT)
				@Override
				public void onClick(View view) {
					selectedFragment = new TruckOperatorRegister();
					fragmentTag = "TO";
					FragmentManager manager = getActivity().getSupportFragmentManager();
					manager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).
							replace(R.id.content_frameregister, selectedFragment,fragmentTag)
							.addToBackStack(null)
							.commit();
				}
			});


		reg3.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onClick(View view) {
				selectedFragment = new CompanyRegister();
				fragmentTag="C";
				FragmentManager manager = getActivity().getSupportFragmentManager();
				manager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).
						replace(R.id.content_frameregister, selectedFragment,fragmentTag)
						.addToBackStack(null)
						.commit();
			}
		});

		reg4.setOnClickListener(new View.OnClickListener() {
			@RequiresApi(api = Build.VERSION_CODES.KITKAT)
			@Override
			public void onClick(View view) {
				selectedFragment = new PackersAndMoversRegister();
				fragmentTag = "P";
				FragmentManager manager = getActivity().getSupportFragmentManager();
				manager.beginTransaction().setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right).
						replace(R.id.content_frameregister, selectedFragment,fragmentTag)
						.addToBackStack(null)
						.commit();
			}
		});


		reg5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other four buttons, this one starts an activity rather than a
				// fragment transaction, so it adds nothing to this fragment manager's back stack.
				startActivity(new Intent(getActivity(),FastagVendorRegister.class));
			}
		});
		return rootView;
	}
}
