package in.LansaRix.TruckSuvidhaApp.loadboard;

/**
 * The contact button of one load board row under its own name: the listener of
 * LoadBoard$LoadBoardAdapter$3, with the row's adapter as the Contact* classes read it.
 */
class LoadBoardContactClickListener extends LoadBoard$LoadBoardAdapter$3 {
    final LoadBoard.LoadBoardAdapter adapter;

    LoadBoardContactClickListener(LoadBoard.LoadBoardAdapter adapter, int position) {
        super(adapter, position);
        this.adapter = adapter;
    }
}
