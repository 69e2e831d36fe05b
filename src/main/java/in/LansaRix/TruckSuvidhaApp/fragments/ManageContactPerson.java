package in.LansaRix.TruckSuvidhaApp.fragments;

import androidx.fragment.app.Fragment;

/**
 * Not working yet: the smallest class that compiles, standing for managing contact persons until
 * its issue writes it.
 */
public class ManageContactPerson extends Fragment {
}
