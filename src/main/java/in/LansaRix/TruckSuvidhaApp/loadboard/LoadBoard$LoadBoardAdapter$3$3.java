package in.LansaRix.TruckSuvidhaApp.loadboard;

/**
 * The contact information reply of one row: the same handling as ContactResponseCallback, for the
 * row that the contact listener names.
 */
class LoadBoard$LoadBoardAdapter$3$3 extends ContactResponseCallback {

    LoadBoard$LoadBoardAdapter$3$3(LoadBoard$LoadBoardAdapter$3 listener) {
        super(new LoadBoardContactClickListener(listener.this$1, listener.position));
    }
}
