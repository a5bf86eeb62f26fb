/*
 * Feeds hand-built JSON replies through ParserUtils.parse and checks the BaseListBean it returns.
 * The first test covers the response code and phone flag, the filter bar's slots built from the
 * shared INFOS block and the brand groups, the car rows, and the extra paging parameters. The
 * second test checks that a non-zero respCode gives a bean with nothing filled in. It also checks
 * that a successful reply without carList or extraParams still gives non-null holders with null
 * contents.
 */
package com.dortefen.ercar.filter.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dortefen.ercar.filter.bean.BaseListBean;
import com.dortefen.ercar.filter.bean.CarFilterBean.ResultBean.FilterInfoBean.ListBean;
import com.dortefen.ercar.filter.bean.FilterBean;

import org.junit.Test;

/** The car list reply turned into the list and filter beans the tab uses. */
public class ParserUtilsTest {

    /**
     * Four filter infos in the order sort, priceRange, brandId, carType. The block is spliced in
     * right after filterInfo's opening brace, so it must stay a bare key and array with no braces
     * of its own.
     */
    private static final String INFOS = "\"infos\":["
            + "{\"paramKey\":\"sort\",\"text\":\"排序\",\"subFilter\":[{\"text\":\"默认\",\"value\":\"0\",\"selected\":true}]},"
            + "{\"paramKey\":\"priceRange\",\"text\":\"价格\",\"subFilter\":[{\"text\":\"不限\",\"value\":\"0\"},{\"text\":\"5-8万\",\"value\":\"5_8\",\"selected\":true}]},"
            + "{\"paramKey\":\"brandId\",\"text\":\"品牌\",\"subFilter\":[]},"
            + "{\"paramKey\":\"carType\",\"text\":\"车型\",\"subFilter\":[{\"text\":\"SUV\",\"value\":\"suv\",\"icon\":\"https://pic.example/suv.png\"}]}]";

    @Test
    public void replyBecomesSlotsBrandGroupsRowsAndPagingHints() throws Exception {
        // A reply with respCode 0, one brand group holding one brand with one series, extraParams
        // with offset and businessType, and one car whose infoID is a JSON number.
        BaseListBean bean = ParserUtils.parse("{\"respCode\":0,\"errMsg\":\"\",\"respData\":{\"showTelNum\":\"1\",\"filterInfo\":{" + INFOS
                + ",\"brand\":[{\"zimu\":\"F\",\"brandList\":[{\"text\":\"丰田\",\"value\":\"6\",\"selected\":true,\"icon\":\"i\","
                + "\"subFilter\":[{\"text\":\"RAV4\",\"value\":\"61\",\"selected\":true}]}]}],"
                + "\"extraParams\":{\"offset\":\"20\",\"businessType\":\"used\"}},"
                + "\"carList\":[{\"infoID\":41006,\"title\":\"丰田 RAV4\",\"carInfor\":\"2014年\",\"jiage\":\"10.2万\",\"pic\":\"p\","
                + "\"data\":{\"clickurl\":\"c\",\"source\":\"list\",\"uniqueid\":\"u\"}}]}}");
        // The numeric respCode 0 comes back as the string "0".
        assertEquals("0", bean.getReapCode());
        assertEquals("1", bean.getShowTelNum());
        FilterBean filter = bean.getFilter();
        // the bar's slots: infos[1], the brand groups, infos[3]; "more" holds every info
        assertEquals("priceRange", filter.getOneFilterItemBean().getParamKey());
        // The second priceRange option keeps its selected flag, so selection is carried through
        // from the reply.
        assertTrue(filter.getOneFilterItemBean().getSubFilter().get(1).isSelected());
        assertEquals("carType", filter.getThreeFilterItemBean().getParamKey());
        assertEquals("https://pic.example/suv.png", filter.getThreeFilterItemBean().getSubFilter().get(0).getIcon());
        // All four infos land in the more slot, including sort and the brandId info whose
        // subFilter is empty.
        assertEquals(4, filter.getMoreBeans().getSubFilter().size());
        ListBean group = filter.getTwoFilterItemBean().get(0);
        assertEquals("F", group.getZimu());
        // A group bean holds its brands under brandList and leaves its own subFilter null; the
        // series sit one level down, in each brand's subFilter.
        assertNull(group.getSubFilter());
        ListBean brand = group.getBrandList().get(0);
        assertEquals("6", brand.getValue());
        assertEquals("61", brand.getSubFilter().get(0).getValue());
        // rows: the numeric id as text, the click data kept
        assertEquals("41006", bean.getListData().getDataList().get(0).getInfoID());
        assertEquals("c", bean.getListData().getDataList().get(0).getData().getClickurl());
        // The offset is read back as the string "20", as it was sent.
        assertEquals("20", bean.getExtraParamsBean().getOffset());
        assertEquals("used", bean.getExtraParamsBean().getBusinessType());
    }

    @Test
    public void failedReplyIsEmptyAndMissingPartsAreEmptyNotNull() throws Exception {
        BaseListBean failed = ParserUtils.parse("{\"respCode\":1,\"errMsg\":\"params missing\"}");
        // With respCode 1, the code, filter and list are all null; nothing from the error reply is
        // carried into the bean.
        assertNull(failed.getReapCode());
        assertNull(failed.getFilter());
        assertNull(failed.getListData());

        // Here respData has only filterInfo with an empty brand array, and no carList or
        // extraParams.
        BaseListBean noCars = ParserUtils.parse("{\"respCode\":0,\"respData\":{\"filterInfo\":{" + INFOS + ",\"brand\":[]}}}");
        assertNotNull(noCars.getListData());
        // The list holder exists though carList is absent, so callers only need a null check on
        // its contents; the same holds for the extra-params holder below.
        assertNull(noCars.getListData().getDataList());
        assertNull(noCars.getExtraParamsBean().getOffset());
        // An empty brand array gives an empty brand slot, not a null one.
        assertTrue(noCars.getFilter().getTwoFilterItemBean().isEmpty());
    }
}
