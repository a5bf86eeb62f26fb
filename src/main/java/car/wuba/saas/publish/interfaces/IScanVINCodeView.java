package car.wuba.saas.publish.interfaces;

/**
 * View of the VIN scan screen: gives back the code read or typed.
 */
public interface IScanVINCodeView {

    void onVinCode(String vinCode);
}
