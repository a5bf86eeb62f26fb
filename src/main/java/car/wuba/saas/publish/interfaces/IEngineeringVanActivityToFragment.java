/*
 * Lets a host push a PramsBean into a form, either as a draft or as data to modify.
 */
package car.wuba.saas.publish.interfaces;

import car.wuba.saas.publish.bean.PublishParamBean;

public interface IEngineeringVanActivityToFragment {
    void setDraftData(PublishParamBean.PramsBean bean);
    void setModifyData(PublishParamBean.PramsBean bean);
}
