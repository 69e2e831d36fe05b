/*
 * Fills one static map from FAQ key strings to string-array resource ids through init, and
 * getValue reads that map. Because getValue only reads the map, init has to run before the first
 * lookup.
 */
package in.LansaRix.TruckSuvidhaApp;

import java.util.HashMap;

import in.LansaRix.TruckSuvidha_App.R;

/**
 * FAQ lookup: a category key gives the string-array of its questions, and the key with "answer"
 * appended gives the string-array of its answers.
 */
public class Random {

    /**
     * Static and shared by every caller. It starts empty until init puts the sixteen entries.
     */
    private final static HashMap<String, Integer> map = new HashMap<String, Integer>();

    /**
     * A repeat call puts the same sixteen pairs again and only overwrites them, so calling init
     * more than once changes nothing.
     */
    public static void init() {
        map.put("faqcategoriesabouttrucksuvidha", R.array.faqcategoriesabouttrucksuvidha);
        map.put("faqcategoriesabouttrucksuvidhaanswer", R.array.faqcategoriesabouttrucksuvidhaanswer);
        map.put("faqcategoriescustomerservice", R.array.faqcategoriescustomerservice);
        map.put("faqcategoriescustomerserviceanswer", R.array.faqcategoriescustomerserviceanswer);
        map.put("faqcategoriesloadandtruckposting", R.array.faqcategoriesloadandtruckposting);
        map.put("faqcategoriesloadandtruckpostinganswer", R.array.faqcategoriesloadandtruckpostinganswer);
        map.put("faqcategoriesmyaccount", R.array.faqcategoriesmyaccount);
        map.put("faqcategoriesmyaccountanswer", R.array.faqcategoriesmyaccountanswer);
        map.put("faqcategoriesmiscellaneous", R.array.faqcategoriesmiscellaneous);
        map.put("faqcategoriesmiscellaneousanswer", R.array.faqcategoriesmiscellaneousanswer);
        map.put("faqcategoriestechnicalsupport", R.array.faqcategoriestechnicalsupport);
        map.put("faqcategoriestechnicalsupportanswer", R.array.faqcategoriestechnicalsupportanswer);
        map.put("faqcategoriestermsandprivacy", R.array.faqcategoriestermsandprivacy);
        map.put("faqcategoriestermsandprivacyanswer", R.array.faqcategoriestermsandprivacyanswer);
        map.put("faqcategoriesregistration", R.array.faqcategoriesregistration);
        map.put("faqcategoriesregistrationanswer", R.array.faqcategoriesregistrationanswer);
    }

    /**
     * An unknown key, or any key before init has run, makes map.get return null, and unboxing that
     * null to int throws NullPointerException.
     */
    public static int getValue(String key) {
        return map.get(key);
    }
}
