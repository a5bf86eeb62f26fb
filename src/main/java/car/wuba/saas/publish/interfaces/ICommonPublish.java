package car.wuba.saas.publish.interfaces;

/**
 * What the publish forms share: how a form was entered, a new post from the workbench or editing a
 * post.
 */
public interface ICommonPublish {

    /**
     * In MODIFY, the sell-equipment form sends the post's infoid and keeps its city fixed.
     */
    enum EnterType {
        WORKBENCH, MODIFY
    }
}
