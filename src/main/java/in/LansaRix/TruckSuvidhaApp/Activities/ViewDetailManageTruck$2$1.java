package in.LansaRix.TruckSuvidhaApp.Activities;

/**
 * Checked-change handler of the share-GPS switch as its $2$1$n pieces know it (outer and
 * GPSLocationShareMethod): the same handler as ShareGpsCheckedListener, under the anonymous
 * class's name.
 */
class ViewDetailManageTruck$2$1 extends ShareGpsCheckedListener {
    final ViewDetailManageTruck$2 outer;

    ViewDetailManageTruck$2$1(ViewDetailManageTruck$2 this$1) {
        super(this$1);
        this.outer = this$1;
    }
}
