package car.wuba.saas.publish.interfaces;

/**
 * Marks a host activity that the publish fragments keep as their listener when attached.
 */
public interface IFragmentCallbackListener {
}
