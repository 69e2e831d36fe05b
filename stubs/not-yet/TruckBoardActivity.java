// Not working yet: stands in the build for src/main/java/in/LansaRix/TruckSuvidhaApp/Activities/TruckBoardActivity.java,
// which does not compile yet and stays in pom.xml's excludes, so that the home screens that open
// it compile. The issue that brings that file into the build deletes this one.
package in.LansaRix.TruckSuvidhaApp.Activities;

import android.app.Activity;

public class TruckBoardActivity extends Activity {
}
