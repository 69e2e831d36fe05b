package in.LansaRix.TruckSuvidhaApp.Activities;

/**
 * Touch handler of the share-GPS switch as its $2$1$n pieces know it: the same handler as
 * ShareGpsTouchListener, under the anonymous class's name.
 */
class ViewDetailManageTruck$2 extends ShareGpsTouchListener {

    ViewDetailManageTruck$2(ViewDetailManageTruck this$0) {
        super(this$0);
    }
}
