// Not working yet: stands in the build for src/main/java/in/LansaRix/TruckSuvidhaApp/navigationviewpagerliveo/PostRegisterTruck.java,
// which does not compile yet and stays in pom.xml's excludes, so that the truck screens that open
// it compile. The issue that brings that file into the build deletes this one.
package in.LansaRix.TruckSuvidhaApp.navigationviewpagerliveo;

import android.app.Activity;

public class PostRegisterTruck extends Activity {
}
