package in.LansaRix.TruckSuvidhaApp.loadboard;

/**
 * The contact button of one load board row: a LoadBoardContactButtonListener, with the row's
 * adapter as the Contact* classes read it.
 */
class LoadBoardContactClickListener extends LoadBoardContactButtonListener {
    final LoadBoard.LoadBoardAdapter adapter;

    LoadBoardContactClickListener(LoadBoard.LoadBoardAdapter adapter, int position) {
        super(adapter, position);
        this.adapter = adapter;
    }
}
