/*
 * Checks the FilterRule that RuleFactory.create returns for each key. It calls generateRule with a
 * group bean and a tapped option bean, then compares the parameter map it builds. The group bean
 * carries the filter's paramKey and, for brands, the brand value. Cases cover the plain rule with
 * its brand and series handling, the car-type rule's car_line branch, and the tab brand rule that
 * adds pk and pv.
 */
package com.dortefen.ercar.filter.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortefen.ercar.filter.bean.CarFilterBean.ResultBean.FilterInfoBean.ListBean;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The rules that turn a tapped filter option or chosen-filter tag into request parameters. */
public class RuleFactoryTest {

    /**
     * Builds a ListBean with only paramKey and value set; either may be null to stand for a field
     * the caller leaves unset.
     */
    private static ListBean bean(String paramKey, String value) {
        ListBean bean = new ListBean();
        bean.setParamKey(paramKey);
        bean.setValue(value);
        return bean;
    }

    /**
     * Reads its arguments as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException
     * at pairs[i + 1].
     */
    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void normalRuleSendsTheOptionAndABrandResetsItsSeries() {
        FilterRule rule = new RuleFactory().create("priceRange");
        // The key comes from the group bean and the value from the tapped bean: priceRange with
        // 10_15 gives {priceRange=10_15}.
        assertEquals(map("priceRange", "10_15"), rule.generateRule(bean("priceRange", null), bean(null, "10_15")));
        // an option without a value still sends the key, empty, so the receiver drops it
        assertEquals(map("carAge", ""), rule.generateRule(bean("carAge", null), bean(null, null)));
        // a brand (its value from the group bean) brings the series back to "any"
        assertEquals(map("brandId", "6", "seriesId", "0"), new RuleFactory().create("brandId").generateRule(bean("brandId", "6"), bean(null, "9")));
        // seriesId takes the tapped value 61, not the group's 6, and adds no other key.
        assertEquals(map("seriesId", "61"), new RuleFactory().create("seriesId").generateRule(bean("seriesId", "6"), bean(null, "61")));
        // A group bean with no paramKey yields an empty map.
        assertTrue(new RuleFactory().create("x").generateRule(bean(null, "1"), bean(null, "1")).isEmpty());
    }

    @Test
    public void typeRuleUsesTheCarLineWhenTheOptionHasOne() {
        FilterRule rule = new RuleFactory().create("leixing");
        assertEquals(map("carType", "suv"), rule.generateRule(bean("carType", null), bean(null, "suv")));
        ListBean line = bean("carType", "12");
        line.setFiltercate("car_line");
        line.setCmcspid("5866");
        // An option marked car_line sends filtercate and cmcspid in place of carType. With cmcspid
        // null, only filtercate is sent; an option valued 0 sends both as empty strings.
        assertEquals(map("filtercate", "car_line", "cmcspid", "5866"), rule.generateRule(bean("carType", null), line));
        line.setCmcspid(null);
        assertEquals(map("filtercate", "car_line"), rule.generateRule(bean("carType", null), line));
        ListBean all = bean("carType", "0");
        all.setFiltercate("car_line");
        assertEquals(map("filtercate", "", "cmcspid", ""), rule.generateRule(bean("carType", null), all));
    }

    @Test
    public void tabBrandRuleSendsTheBrandOrTheSeriesWithItsKeys() {
        FilterRule rule = new RuleFactory().create("tab_pinpai");
        Map<String, String> brand = rule.generateRule(bean("brandId", "6"), bean(null, "61"));
        assertEquals("6", brand.get("brandId"));
        // seriesId is present with a null value, which HashMap allows, so the tapped 61 is not
        // sent for a brand. pk and pv both repeat the brand value 6.
        assertTrue(brand.containsKey("seriesId") && brand.get("seriesId") == null);
        assertEquals("6", brand.get("pk"));
        assertEquals("6", brand.get("pv"));
        // with no group bean the tapped one is used, as a series
        Map<String, String> series = rule.generateRule(null, bean("seriesId", "61"));
        // With a null group bean, the tapped bean's own key and value are used and no brandId is
        // added.
        assertEquals("61", series.get("seriesId"));
        assertTrue(!series.containsKey("brandId"));
    }
}
