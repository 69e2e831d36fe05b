package in.LansaRix.TruckSuvidhaApp.loadboard;

/**
 * The contact button's tracking reply under its own name: the callback of
 * LoadBoard$LoadBoardAdapter$3$4, with the contact listener as ContactRetryOk/ExitListener read it.
 */
class ContactRetryClickListener extends LoadBoard$LoadBoardAdapter$3$4 {
    final LoadBoardContactClickListener contactClick;

    ContactRetryClickListener(LoadBoardContactClickListener contactClick) {
        super(contactClick);
        this.contactClick = contactClick;
    }
}
