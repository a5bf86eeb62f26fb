package car.wuba.saas.publish.view;

/**
 * Told by the VIN keyboard whether all 17 boxes are filled, so the confirm button can follow.
 */
public interface SureEnableListener {
    /**
     * isEnable is true only while all 17 boxes are filled.
     */
    void onSureEnable(boolean isEnable);
}
