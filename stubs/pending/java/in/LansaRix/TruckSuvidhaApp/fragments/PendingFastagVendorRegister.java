// Not working yet: stands for fragments/FastagVendorRegister.java (the FASTag vendor form, issue 6),
// which does not compile yet and stays in the compiler's excludes. Register (the registration menu)
// names that class in its fifth button's intent, so the smallest class that compiles stands here,
// in a file of another name (the excludes pattern also covers this source root). Issue 6 deletes
// this file and the stubs/pending source root when it brings the real class in.
package in.LansaRix.TruckSuvidhaApp.fragments;

import androidx.fragment.app.FragmentActivity;

class FastagVendorRegister extends FragmentActivity {
}
