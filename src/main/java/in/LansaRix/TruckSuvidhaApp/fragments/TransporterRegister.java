package in.LansaRix.TruckSuvidhaApp.fragments;

/**
 * Registration form for a transporter (the register menu's first button). It is the truck
 * operator's form with the truck-operator flag off, so the same fields, checks and callbacks serve
 * it, and the registration posts to AddTransporter through addTransporter.
 */
public class TransporterRegister extends TruckOperatorRegister {

    public TransporterRegister() {
        isNewRegistration = false;
    }
}
