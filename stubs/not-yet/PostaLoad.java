// Not working yet: stands in the build for src/main/java/in/LansaRix/TruckSuvidhaApp/navigationviewpagerliveo/PostaLoad.java,
// which does not compile yet and stays in pom.xml's excludes, so that the home screens that open
// it compile. The issue that brings that file into the build deletes this one.
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import androidx.fragment.app.Fragment;

public class PostaLoad extends Fragment {
}
