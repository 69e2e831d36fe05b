package in.LansaRix.TruckSuvidhaApp.model;

/**
 * One entry of a MultiSelectDialog: the id handed back when it is ticked and the name shown.
 */
public class MultiSelectModel {
    private final int id;
    private final String name;

    public MultiSelectModel(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
