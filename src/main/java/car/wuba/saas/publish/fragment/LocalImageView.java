package car.wuba.saas.publish.fragment;

/**
 * Picture viewer of forms whose pictures are only on the device; it shows and deletes them as
 * CarLocalImageView does.
 */
public class LocalImageView extends CarLocalImageView {
}
