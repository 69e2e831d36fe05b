/*
 * Holds one row of data parsed from server replies; FastagAgents, for example, writes FullName,
 * FullAddress and Number straight into the public fields. Most fields are public and set directly,
 * while a separate group of private fields is reached only through getter and setter pairs. No
 * field is checked or converted, so unset String fields stay null, ints 0 and booleans false.
 */
package in.LansaRix.TruckSuvidhaApp.fragments;

public class LoadClassItem {
    /**
     * Each parser fills only the fields it needs and leaves the rest at their defaults; e.g.
     * FastagAgents sets three Strings and nothing else.
     */
    public String NoOfTruckes;
    public String Special;
    public String Weight;
    public String Quat;
    public String AcceptedQuantity;
    public String Remark;
    public String FromCityId;
    public String ToCityId;
    public boolean IsFindLoad;
    public int TruckPostType;
    public int Amount;
    public int DestinationCityId;
    public int SourceCityId;
    public String CommodityGroup;
    public String CommodityType;
    public String BodyTypeName;
    public String AddedByName;
    public String TruckId;
    public String TruckTypeId;
    public String MaterialId;
    public String MaterialOtherRemark;
    /**
     * ScheduleDate is a separate field from the private scheduleDate behind getScheduleDate, so a
     * value written here is not returned by that getter.
     */
    public String ScheduleDate;
    public boolean IsSelfVerified;
    public String AddedDate;
    public String UserType;
    public String AcceptedByName;
    public String AddedDt;
    public String AcceptedDate;
    public String RequestQuantity;
    public boolean IsEmailVerified;
    public boolean IsMobileVerified;
    public String Id;
    public String AgentId;
    public String BalanceAmt;
    public String MaterialType;
    public String MobileNo;

    public int unitID;
    public String Name;
    public boolean IsVerified;
    public String VendorMobileNo;
    public String VerifiedDate;
    public String VehicleNumber;
    public String CompanyName;
    public String ContactName;
    public String ContactNo;
    public boolean IsContactNoAvailable;
    public String DesignationId;
    public String Designation;
    public String ContactPersonId;
    public String EmailId;
    public String ExpiryDate;
    public String RenewalDate;
    public String TruckTypeName;
    public String PaymentTypeString;
    /**
     * PostedBy, like Weight, TruckType and Distance, has a private lower-case twin reached through
     * a getter; the public and private copies are never synchronised.
     */
    public String PostedBy;
    public int PaymentType;
    public String AverageRating;
    public boolean IsRead;
    public String VehicleNo;
    public String Distance;
    public String TruckType;
    public String FullName;
    public String FullAddress;
    public String Notification;
    public String SenderLoginId;
    public String RechargeAmt;
    /**
     * SourceCity and DestinationCity are separate from the private sourceCity and destinationCity,
     * and getSourceCity reads only the private one, so a value put in SourceCity is not returned
     * by the getter.
     */
    public String SourceCity;
    public String DestinationCity;
    public String Number;
    public boolean IsSender;
    public String PaymentId;
    public String DestinationCityPincode;
    public String SourceCityPincode;
    public String RechargeRequestId;
    public boolean IsGPSDetails;
    public String AmountString;
    public String Path;
    public String Freight;
    public double PartLoadFreight;
    public String PaymentProofPath;
    public String FastagChannelPartnerName;
    public String Image;
    public int Status;
    public String ApprovedByName;
    public String ApprovedDt;
    public boolean IsOffDuty;
    /**
     * LoginID (a String) and LoginId (an int) are two fields that differ only in case and type, so
     * callers must write and read the one whose type they expect.
     */
    public String LoginID;
    public String TotalAmt;
    public int MemberRoleId;
    public int LoginId;
    public String WeightId;
    public String WeightValue;
    public String TotalCreditPoint;
    public String TagName;
    public int DocumentTypeId;
    public String SubDomain;
    public String LoadPostId;
    public String ReadCount;
    public String UnreadCount;
    public String ReceiverLoginId;
    public String Unit;
    /**
     * These three initialisers spell out false, which Java gives every boolean field anyway.
     */
    public boolean IsShareGpsLocation = false;
    public String TagClass4RequestQuentity;
    public String TagClass6RequestQuentity;
    public String TagClass7RequestQuentity;
    public String TagClass12RequestQuentity;
    public String TagClass15RequestQuentity;
    public String TagClass16RequestQuentity;
    public String TagClass5RequestQuentity;
    public String TagClass4DespatchedQuantity;
    public String TagClass5DespatchedQuantity;
    public String TagClass6DespatchedQuantity;
    public String TagClass7DespatchedQuantity;
    public String TagClass12DespatchedQuantity;
    public String TagClass15DespatchedQuantity;
    public String TagClass16DespatchedQuantity;
    public boolean isTagClass4;
    public boolean isTagClass5;
    public boolean isTagClass6;
    public boolean isTagClass7;
    public boolean isTagClass12;
    public boolean isTagClass15;
    public boolean isTagClass16;
    public boolean IsBlocked = false;
    public boolean IsGpsInstalledInTruck = false;
    public int LoadPostEnquiryId;
    /**
     * PostingId is an int, while getPostingId returns the private String postingId, and nothing
     * links the two.
     */
    public int PostingId;
    /**
     * The private fields below back the getter and setter pairs; each setter stores the given
     * value, null included, and each getter returns it unchanged.
     */
    private String register;
    private String postedBy;
    private String sourceCity;
    private String destinationCity;
    private String truckType;
    private String weight;
    private String numberofTrucks;
    private String distance;
    private String scheduleDate;
    private String postingId;
    private String material;
    public boolean IsBooked;
    public boolean IsAllowQuotation;
    public String Email;
    public boolean IsGpsInstalled;
    public String L1;
    public String L1Id;
    public String L1MobileNo;
    public String L1Name;
    public String L1AddedByName;
    public String L1AddedDate;
    public String L2;
    public String L2Id;
    public String L2MobileNo;
    public String L2Name;
    public String L2AddedByName;
    public String L2AddedDate;
    public String L3;
    public String L3Id;
    public String L3MobileNo;
    public String L3Name;
    public String L3AddedByName;
    public String L3AddedDate;
    public int TrackingFor;
    public int ScheduleType;
    static{
        // Loading native-lib during class initialisation means the first use of LoadClassItem
        // fails with UnsatisfiedLinkError if the library is missing.
        System.loadLibrary("native-lib");
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {

        this.register = register;
    }

    public String getPostedBy() {
        return postedBy;
    }

    public void setPostedBy(String postedBy) {

        this.postedBy = postedBy;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public void setSourceCity(String sourceCity) {
        this.sourceCity = sourceCity;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getNumberofTrucks() {
        return numberofTrucks;
    }

    public void setNumberofTrucks(String numberofTrucks) {
        this.numberofTrucks = numberofTrucks;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(String scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public String getPostingId() {
        return postingId;
    }

    public void setPostingId(String postingId) {
        this.postingId = postingId;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }
}
