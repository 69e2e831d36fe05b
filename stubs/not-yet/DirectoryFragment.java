// Not working yet: stands in the build for src/main/java/in/LansaRix/TruckSuvidhaApp/fragments/DirectoryFragment.java,
// which does not compile yet and stays in pom.xml's excludes, so that the home screens that open
// it compile. The issue that brings that file into the build deletes this one.
package in.LansaRix.TruckSuvidhaApp.fragments;

import androidx.fragment.app.Fragment;

public class DirectoryFragment extends Fragment {
}
