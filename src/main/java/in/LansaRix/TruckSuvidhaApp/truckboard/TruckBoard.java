package in.LansaRix.TruckSuvidhaApp.truckboard;

import androidx.fragment.app.Fragment;

/**
 * Not working yet: the smallest class that compiles, standing for the open truck board until its
 * issue writes it.
 */
public class TruckBoard extends Fragment {
}
