package in.LansaRix.TruckSuvidhaApp.fragments;

import androidx.fragment.app.Fragment;

/**
 * Not working yet: the smallest class that compiles, standing for the FASTag recharge form until
 * its issue writes it.
 */
public class RechargeFastag extends Fragment {
}
