package in.LansaRix.TruckSuvidhaApp.loadboard;

/**
 * The contact information reply of one row: the same handling as ContactResponseCallback, for the
 * row that the contact listener names.
 */
class LoadBoardContactInfoCallback extends ContactResponseCallback {

    LoadBoardContactInfoCallback(LoadBoardContactButtonListener listener) {
        super(new LoadBoardContactClickListener(listener.adapter, listener.position));
    }
}
