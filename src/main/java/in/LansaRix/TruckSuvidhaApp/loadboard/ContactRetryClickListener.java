package in.LansaRix.TruckSuvidhaApp.loadboard;

/**
 * The contact button's tracking reply: a ContactTrackingCallback, with the contact listener as
 * ContactRetryOk/ExitListener read it.
 */
class ContactRetryClickListener extends ContactTrackingCallback {
    final LoadBoardContactClickListener contactClick;

    ContactRetryClickListener(LoadBoardContactClickListener contactClick) {
        super(contactClick);
        this.contactClick = contactClick;
    }
}
