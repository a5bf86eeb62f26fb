/*
 * Picks a FilterRule by tab key: two named keys get dedicated rules, and every other key gets the
 * normal rule.
 */
package com.dortefen.ercar.filter.others;

public class RuleFactory {
    public FilterRule create(String keyTab) {
        FilterRule rule;
        // Switching on a null String throws NullPointerException, so keyTab must be non-null.
        switch (keyTab){
            case "leixing":
                rule = new TypeFilterRule();
                break;
            case "tab_pinpai":
                rule = new TabBrandFilterRule();
                break;
            default:
                rule = new NormalFilterRule();
                break;
        }

        return rule;
    }
}
